/*
 * Builds the JavaFX panes that show one vulnerability record as HTML in WebViews, plus, in
 * checklist mode, a row for setting its review status and a severity override. Each create method
 * must run before its matching update method, because the update methods load content into the
 * WebView and choice-box fields that the create methods assign. The parent tab supplies the
 * currently selected Vuln; the click and selection handlers write check state or override data
 * straight into that Vuln and, for status changes, ask the parent to redraw. Each update method
 * returns false when there is nothing to show (a null Vuln or empty text), but still reloads its
 * pane so text from the previous record does not linger.
 */
package TalleZo.GUI;

import TalleZo.File_Interfaces.CCIReader;
import TalleZo.Gen.TextMod;
import TalleZo.Gen.Util;
import TalleZo.Gen.Vuln;
import TalleZo.Gen.interfaces.VulnDisplayTab;

import java.util.ArrayList;
import java.util.Arrays;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * Keeps each created WebView in a field so the matching update method can later reload it; the
 * panes themselves are placed in a layout by the caller.
 */
public class STIG_DataViews {
	/**
	 * Source of the currently selected Vuln and of the primary stage that owns the justification
	 * dialog.
	 */
	private final VulnDisplayTab myParent;
	/**
	 * Decides whether the status row is added to the header pane and whether
	 * updateSTIGInfoTextArea syncs the override list.
	 */
	private final boolean bIsCheckList;
	private WebView STIGInfoTextArea;
	/**
	 * Shared by the four status radio buttons so that only one of them can be selected at a time;
	 * handed out through getCheckToggleGroup.
	 */
	ToggleGroup CheckStatusToggleGroup;
	private ChoiceBox StatusBox;
	/**
	 * Index 0 means no override, and indexes 1, 2 and 3 stand for the stored values "high",
	 * "medium" and "low".
	 */
	private ChoiceBox SevOverride;
	private WebView DiscussionTextArea;
	private WebView CheckContentTextArea;
	private WebView FixTextTextArea;
	private WebView CCITextArea;
	private WebView MiscTextArea;
	/**
	 * Line separator for the plain text built here, which TextMod.S2HTMLS then turns into HTML.
	 */
	static private String sNL = "\n";



	/**
	 * The toggle group is made here rather than in createSTIGInfoTextArea, so getCheckToggleGroup
	 * returns a usable group even before the header pane is built.
	 */
	public STIG_DataViews( VulnDisplayTab parent, boolean IsCheckList ){
		myParent = parent;
		bIsCheckList = IsCheckList;
		CheckStatusToggleGroup = new ToggleGroup();
	}

	/**
	 * Builds the header WebView and, in checklist mode only, the status and override row beneath
	 * it; it must be called before updateSTIGInfoTextArea, which writes to both STIGInfoTextArea
	 * and SevOverride.
	 */
	public VBox createSTIGInfoTextArea(){
		VBox content = new VBox(1);

		STIGInfoTextArea = new WebView();
		STIGInfoTextArea.setStyle("-fx-font-family: Arial; -fx-font-size: 15; -fx-font-weight: normal");
		STIGInfoTextArea.setPrefHeight(1000);
		STIGInfoTextArea.setMinWidth(400);
		content.getChildren().add(STIGInfoTextArea);

		//Status Box			
		Label CheckStatusLabel = new Label("Status: ");
		CheckStatusLabel.setFont(Font.font("Arial", FontWeight.BOLD, 14));
		CheckStatusLabel.setMinWidth(100);
		CheckStatusLabel.setAlignment(Pos.CENTER_RIGHT);

		HBox CheckStatusHBox = new HBox(5);
		StatusBox = new ChoiceBox();
		StatusBox.getItems().addAll("Not Reviewed", "Open", "Not a Finding", "Not Applicable");
		StatusBox.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override public void handle(MouseEvent e) {
				switch((String)StatusBox.getSelectionModel().getSelectedItem()){
				case "Not Reviewed":
					myParent.GetCurrentSelectedVul().setCheckState( Vuln.CheckState.Not_Reviewed );
					break;
				case "Open":
					myParent.GetCurrentSelectedVul().setCheckState( Vuln.CheckState.Open );
					break;
				case "Not a Finding":
					myParent.GetCurrentSelectedVul().setCheckState( Vuln.CheckState.NotAFinding );
					break;
				case "Not Applicable":
					myParent.GetCurrentSelectedVul().setCheckState( Vuln.CheckState.Not_Applicable );
					break;
				default:
					myParent.GetCurrentSelectedVul().setCheckState( Vuln.CheckState.Not_Reviewed );
					break;
				}
				myParent.updateDisplay();
			}//end handle()
		});//end SetOnMouseClicked()

		RadioButton NotReviewedStatusButton = new RadioButton("Not Reviewed");
		// User data 0 to 3 follows the order Not Reviewed, Open, Not a Finding, Not Applicable, so
		// the selected toggle in the shared group identifies a check state.
		NotReviewedStatusButton.setUserData(0);
		NotReviewedStatusButton.setToggleGroup(CheckStatusToggleGroup);
		// Each status button writes its state into the selected Vuln on mouse click and then asks
		// the parent to refresh, so the new state shows up elsewhere in the display.
		NotReviewedStatusButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override public void handle(MouseEvent e) {
				myParent.GetCurrentSelectedVul().setCheckState(Vuln.CheckState.Not_Reviewed);
				myParent.updateDisplay();
			}
		});

		RadioButton OpenStatusButton = new RadioButton("Open");
		OpenStatusButton.setUserData(1);
		OpenStatusButton.setToggleGroup(CheckStatusToggleGroup);
		OpenStatusButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override public void handle(MouseEvent e) {
				Vuln v = myParent.GetCurrentSelectedVul();
				v.setCheckState(Vuln.CheckState.Open);
				myParent.updateDisplay();
			}
		});

		RadioButton NotAFindingStatusButton = new RadioButton("Not a Finding");
		NotAFindingStatusButton.setUserData(2);
		NotAFindingStatusButton.setToggleGroup(CheckStatusToggleGroup);
		NotAFindingStatusButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override public void handle(MouseEvent e) {
				myParent.GetCurrentSelectedVul().setCheckState(Vuln.CheckState.NotAFinding);
				myParent.updateDisplay();
			}
		});

		RadioButton NotApplicableStatusButton = new RadioButton("Not Applicable");
		NotApplicableStatusButton.setUserData(3);
		NotApplicableStatusButton.setToggleGroup(CheckStatusToggleGroup);
		NotApplicableStatusButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override public void handle(MouseEvent e) {
				myParent.GetCurrentSelectedVul().setCheckState(Vuln.CheckState.Not_Applicable);
				myParent.updateDisplay();
			}
		});


		//severity override selection			
		SevOverride = new ChoiceBox();
		SevOverride.getItems().addAll("Severity Override", "CAT I", "CAT II", "CAT III");
		// The first item is selected before the listener is attached, so this initial selection
		// cannot open the justification dialog.
		SevOverride.getSelectionModel().select( 0 );
		// Fires on every index change, including the programmatic selects made by
		// updateSTIGInfoTextArea and by the dialog's hidden handler, so each case compares against
		// the stored override first; for example, if the Vuln holds "medium" and an update selects
		// index 2, nothing happens and no dialog opens.
		SevOverride.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>(){
			@Override 
			public void changed(ObservableValue ov, Number value, Number new_value) {
				String sSOCheck = myParent.GetCurrentSelectedVul().getCheckSevOverride();
				if(value.equals(new_value)){
					return;
				}
				switch(new_value.intValue()){
				case 1:
					if( !sSOCheck.equals("high")){
						getsetSevOverJust("high");
					}
					break;
				case 2:
					if( !sSOCheck.equals("medium")){
						getsetSevOverJust("medium");
					}
					break;
				case 3:
					if( !sSOCheck.equals("low")){
						getsetSevOverJust("low");
					}
					break;
				// Choosing the placeholder clears both the override and its justification, but
				// only when an override is actually stored.
				case 0:
				default:
					if( !sSOCheck.equals("")){
						myParent.GetCurrentSelectedVul().setCheckSevOverride("");
						myParent.GetCurrentSelectedVul().setCheckSevJust("");
					}
					break;
				}
			}
		});

		CheckStatusHBox.getChildren().addAll(CheckStatusLabel, NotReviewedStatusButton, OpenStatusButton, NotAFindingStatusButton, NotApplicableStatusButton, SevOverride);
		CheckStatusHBox.setAlignment(Pos.TOP_LEFT);

		// Outside checklist mode the row, including SevOverride, is still built but is never
		// shown.
		if ( bIsCheckList ){
			content.getChildren().add(CheckStatusHBox);
		}

		return content;
	}//end createSTIGInfoTextArea


	/**
	 * Opens a window-modal dialog owned by the primary stage's window to ask for a justification;
	 * because show() returns at once, the override is stored later, and only when OK is pressed
	 * with non-empty text.
	 */
	private void getsetSevOverJust(String sOverride) {
		//Pop-up window to get severity override justification
		if( Util.bAllowPrintln ) System.out.println("Generating dialog");
		Stage getJust = new Stage();

		getJust.initModality(Modality.WINDOW_MODAL);
		getJust.initOwner( myParent.getPrimaryStage().getScene().getWindow() );
		VBox vb1 = new VBox(20);
		TextArea tfJust = new TextArea();
		HBox hb1 = new HBox(20);
		Button bSubmit = new Button("OK");
		bSubmit.setOnAction( new EventHandler<ActionEvent>() {
			@Override public void handle(ActionEvent event) {
				String sJustification = tfJust.getText();
				// An empty justification leaves the Vuln unchanged; the hidden handler then moves
				// the list back to whatever override is still stored.
				if ( !sJustification.equals("") ) {
					myParent.GetCurrentSelectedVul().setCheckSevOverride(sOverride);
					myParent.GetCurrentSelectedVul().setCheckSevJust(sJustification);
				}
				getJust.close();
			}
		});					
		Button bCancel = new Button("Cancel");
		bCancel.setOnAction( new EventHandler<ActionEvent>() {
			@Override public void handle(ActionEvent event) {
				// Cancel removes any override already stored, not just the new choice: a Vuln
				// holding "high" whose user picks CAT II and then cancels ends with no override,
				// and the list returns to index 0.
				myParent.GetCurrentSelectedVul().setCheckSevOverride("");
				myParent.GetCurrentSelectedVul().setCheckSevJust("");
				getJust.close();
			}
		});
		hb1.getChildren().addAll(bCancel, bSubmit);
		String sText="";
		// Only used for the dialog's prompt, so any unexpected value simply leaves the category
		// label blank.
		switch (sOverride){
		case "high": sText="CAT I"; break;
		case "medium": sText = "CAT II"; break;
		case "low": sText="CAT III"; break;
		default: break;
		}
		vb1.getChildren().addAll( new Text("Enter Severity Override Justifcation: " + sText), tfJust, hb1);

		Scene getJustScene = new Scene(vb1,300,200);
		getJust.setScene(getJustScene);
		getJust.setTitle("Severrity Override Justification");
		// However the dialog ends, the override list then shows the override the vuln holds, so a
		// category that was not stored is not left selected.
		getJust.setOnHidden(e -> SevOverride.getSelectionModel().select(1 + Arrays.asList("high", "medium", "low").indexOf(myParent.GetCurrentSelectedVul().getCheckSevOverride())));
		// show() does not wait for the dialog to close, so the message that follows prints while
		// the dialog is still open.
		getJust.show();

		if( Util.bAllowPrintln ) System.out.println("box closed");


	} //end dialog pop-up



	/**
	 * Like the other create methods below, this builds one styled WebView and keeps it in a field
	 * so its update method can load content into it.
	 */
	public WebView createDiscussionTextArea(){		
		DiscussionTextArea = new WebView();
		DiscussionTextArea.setStyle("-fx-font-family: Arial; -fx-font-size: 15; -fx-font-weight: normal");
		DiscussionTextArea.setPrefHeight(1000);
		DiscussionTextArea.setMinWidth(300);
		return DiscussionTextArea;
	}


	public WebView createCheckContentTextArea(){				
		CheckContentTextArea = new WebView();
		CheckContentTextArea.setStyle("-fx-font-family: Arial; -fx-font-size: 15; -fx-font-weight: normal");
		CheckContentTextArea.setPrefHeight(1000);
		CheckContentTextArea.setMinWidth(300);
		return CheckContentTextArea;
	}	


	public WebView createFixTextTextArea(){
		FixTextTextArea = new WebView();
		FixTextTextArea.setStyle("-fx-font-family: Arial; -fx-font-size: 15; -fx-font-weight: normal");
		FixTextTextArea.setPrefHeight(1000);
		FixTextTextArea.setMinWidth(300);
		return FixTextTextArea;	
	}


	public WebView createCCITextArea(){
		CCITextArea = new WebView();
		CCITextArea.setStyle("-fx-font-family: Arial; -fx-font-size: 15; -fx-font-weight: normal");
		CCITextArea.setPrefHeight(1000);
		CCITextArea.setMinWidth(300);
		return CCITextArea;	
	}


	public WebView createMiscTextArea(){
		MiscTextArea = new WebView();
		MiscTextArea.setStyle("-fx-font-family: Arial; -fx-font-size: 15; -fx-font-weight: normal");
		MiscTextArea.setPrefHeight(1000);
		MiscTextArea.setMinWidth(300);
		return MiscTextArea;	
	}




	//**************fill text areas****************
	public boolean updateSTIGInfoTextArea( Vuln currVuln, String sHighlight) {
		// Stays true only when a Vuln is given; the header has no empty-text check.
		boolean bRet = true;
		if( currVuln != null ){
			String Severity = "";
			// Maps the stored severity to its category label, for example "high" to "CAT I"; any
			// other value is shown as it is.
			switch(currVuln.getAttr(Vuln.VulnAttr.Severity)) {
			case "medium":
				Severity = "CAT II";
				break;
			case "low":
				Severity = "CAT III";
				break;
			case "high": 
				Severity = "CAT I";
				break;
			default:
				Severity = currVuln.getAttr(Vuln.VulnAttr.Severity);
				break;
			}

			// Nested tables lay out the record: the STIG reference and rule title span the top,
			// with IDs in a 260-wide left column and severity and class in a 190-wide right
			// column; each value is highlighted with sHighlight before being converted to HTML.
			String sRuleInfo = "";
			//draws a table to align the gui fields
			sRuleInfo += "<table align='left'>" +
					"<tr><td><b><center>" + TextMod.S2HTMLS(TextMod.HTML_Highlight(currVuln.getAttr(Vuln.VulnAttr.STIGRef), sHighlight)) + "</center></b>" +
			                                "</td></tr>" +
			                                "<tr><td>" +
			                                "<b>Rule Title:</b> " + TextMod.S2HTMLS( TextMod.HTML_Highlight(currVuln.getAttr(Vuln.VulnAttr.Rule_Title), sHighlight)) +
			                                "</td></tr>" +
			                                "<tr><td>" +
			                                "<table align='left'>" +
			                                "<tr>" + 
			                                "<td width='260'>" +
			                                "<table>" +
			                                "<tr><td><b>STIG ID:</b></td><td>" + TextMod.S2HTMLS(TextMod.HTML_Highlight(currVuln.getAttr(Vuln.VulnAttr.Rule_Ver), sHighlight)) + "</td></tr>" +
			                                "<tr><td><b>Rule ID:</b></td><td>" + TextMod.S2HTMLS(TextMod.HTML_Highlight(currVuln.getAttr(Vuln.VulnAttr.Rule_ID), sHighlight)) + "</td></tr>" +
			                                "<tr><td><b>Vuln ID:</b></td><td>" + TextMod.S2HTMLS(TextMod.HTML_Highlight(currVuln.getAttr(Vuln.VulnAttr.Vuln_Num), sHighlight)) + "</td></tr>" +
			                                "</table>" +
			                                "</td>" +
			                                "<td width='190'>" +
			                                "<table valign='top'>" +
			                                "<tr><td><b>Severity:</b></td><td>" + TextMod.S2HTMLS(TextMod.HTML_Highlight(Severity, sHighlight)) + "</td></tr>" +
			                                "<tr><td><b>Class:</b></td><td>" + TextMod.S2HTMLS(TextMod.HTML_Highlight(currVuln.getAttr(Vuln.VulnAttr.Class), sHighlight)) + "</td></tr>" +
			                                "</table>" +
			                                "</td>" +
			                                "</tr>" +
			                                "</table>" +
			                                "</td></tr>" +
			                                "</table>";

			// loadContent replaces the whole page, so nothing from the previously shown Vuln
			// remains.
			STIGInfoTextArea.getEngine().loadContent(sRuleInfo);

			// Moves the override list to the stored value; this fires the selection listener, but
			// since the stored value already matches the new selection, no dialog opens.
			if ( bIsCheckList ){
				switch ( currVuln.getCheckSevOverride() ){
				case "high":
					SevOverride.getSelectionModel().select( 1 );
					break;
				case "medium":
					SevOverride.getSelectionModel().select( 2 );
					break;
				case "low":
					SevOverride.getSelectionModel().select( 3 );
					break;
				case "":
				default:
					SevOverride.getSelectionModel().select( 0 );
					break;
				}
			}
		} else {
			bRet = false;
			STIGInfoTextArea.getEngine().loadContent("");
		}
		return bRet;
	}

	/**
	 * Lets the caller read or set the selected status toggle, whose user data follows the 0 to 3
	 * order set on the buttons.
	 */
	public ToggleGroup getCheckToggleGroup(){
		return CheckStatusToggleGroup;
	}

	/**
	 * Returns false for an empty discussion, but still loads that empty text so the pane is
	 * cleared.
	 */
	public boolean updateDiscussionTextArea( Vuln currVuln, String sHighlight ){
		boolean bRet = true;
		if( currVuln != null ){
			String sTemp = currVuln.getAttr(Vuln.VulnAttr.Vuln_Discuss);
			if( sTemp.equals("") )
				bRet = false;
			DiscussionTextArea.getEngine().loadContent(TextMod.S2HTMLS(TextMod.HTML_Highlight(sTemp, sHighlight)));
		} else {
			bRet = false;
			DiscussionTextArea.getEngine().loadContent("");
		}
		return bRet;
	}


	/**
	 * Same pattern as the discussion pane, applied to the check content.
	 */
	public boolean updateCheckContentTextArea( Vuln currVuln, String sHighlight ){
		boolean bRet = true;
		if( currVuln != null ){
			String sTemp = currVuln.getAttr(Vuln.VulnAttr.Check_Content);				
			if( sTemp.equals("") )
				bRet = false;
			CheckContentTextArea.getEngine().loadContent(TextMod.S2HTMLS(TextMod.HTML_Highlight(sTemp, sHighlight)));
		} else {
			bRet = false;
			CheckContentTextArea.getEngine().loadContent("");
		}
		return bRet;
	}


	public void setToggleGroupState(String s) {
		if( s.equals("notreviewed") ){
		}
	}


	/**
	 * Same pattern as the discussion pane, applied to the fix text.
	 */
	public boolean updateFixTextTextArea( Vuln currVuln, String sHighlight ){
		boolean bRet = true;
		if( currVuln != null ){					
			String sTemp = currVuln.getAttr(Vuln.VulnAttr.Fix_Text);
			if( sTemp.equals("") )
				bRet = false;
			FixTextTextArea.getEngine().loadContent(TextMod.S2HTMLS(TextMod.HTML_Highlight(sTemp, sHighlight)));
		} else {
			bRet = false;
			FixTextTextArea.getEngine().loadContent("");
		}
		return bRet;
	}



	/**
	 * Shows each CCI as a "CCI: name" line, followed by its definition, one "first :: second" line
	 * per reference and a blank line; a name with no matching CCI record gets only its name line.
	 */
	public boolean updateCCITextArea( Vuln currVuln, String sHighlight, boolean bSTIGHasCCI ){
		boolean bRet = true;
		if( currVuln != null ){
			// The pane is cleared first, so each path that returns false leaves it empty rather
			// than showing the previous Vuln's CCIs.
			CCITextArea.getEngine().loadContent(TextMod.S2HTMLS(""));
			if( bSTIGHasCCI ){
				ArrayList<CCIReader.CCI_Store> CCIs = currVuln.GetCCIs();
				// Text is built only when the CCI records and CCI names have the same count and
				// there is at least one.
				if( CCIs.size() == currVuln.GetCCIVals().size() && currVuln.GetCCIVals().size() > 0 ){						

					String sText="";
					for( String sCCI : currVuln.GetCCIVals() ){									
						sText+="CCI: ";
						sText+=sCCI+sNL;
						CCIReader.CCI_Store cci = currVuln.GetCCIbyName(sCCI);
						if( cci != null ){
							sText+=cci.sDefinition + sNL;
							for (int k = 0; k < cci.sRefs.size(); k++) {									
								sText+=cci.sRefs.get(k).getFirst() + " :: " + cci.sRefs.get(k).getSecond() + sNL;
							}//end for refs
						}//end if cci != null
						sText+=sNL;
					}//end for CCI values


					if( !Util.bHasAlphNum(sText) )
						bRet = false;
					else 
						CCITextArea.getEngine().loadContent(TextMod.S2HTMLS(TextMod.HTML_Highlight(sText, sHighlight)));
				} else {
					bRet = false;
				}
			} else {
				bRet = false;
			}
		} else {
			bRet = false;
			CCITextArea.getEngine().loadContent("");
		}
		return bRet;
	}

	/**
	 * Lists whichever of eight fixed attributes are non-empty, each as its enum name followed by a
	 * colon, then its value and a blank line; for example, a Vuln with only Mitigations set to "X"
	 * yields "Mitigations:", "X" and a blank line. Unlike the other panes, no highlighting is
	 * applied here.
	 */
	public boolean updateMiscTextArea( Vuln currVuln, String sHighlight ){		
		boolean bRet = true;
		if( currVuln != null ){
			ArrayList<Vuln.VulnAttr> MiscAttributes= new ArrayList<Vuln.VulnAttr>();
			MiscAttributes.add( Vuln.VulnAttr.IA_Controls );
			MiscAttributes.add( Vuln.VulnAttr.False_Negatives );
			MiscAttributes.add( Vuln.VulnAttr.False_Positives );
			MiscAttributes.add( Vuln.VulnAttr.Mitigation_Control );
			MiscAttributes.add( Vuln.VulnAttr.Mitigations );
			MiscAttributes.add( Vuln.VulnAttr.Potential_Impact );
			MiscAttributes.add( Vuln.VulnAttr.Security_Override_Guidance );
			MiscAttributes.add( Vuln.VulnAttr.Third_Party_Tools );

			String sText="";
			for( Vuln.VulnAttr vi : MiscAttributes ){
				String sMisc = currVuln.getAttr(vi);
				if( !sMisc.equals("") ){
					sText+=vi.toString()+":"+sNL;
					sText+=sMisc + sNL + sNL;
				}
			}
			// Returns false when none of the attributes is set, but still loads the empty text so
			// the pane is cleared.
			if( sText.equals("") )
				bRet = false;
			MiscTextArea.getEngine().loadContent(TextMod.S2HTMLS(sText));					
		} else {
			bRet = false;
			MiscTextArea.getEngine().loadContent("");
		}
		return bRet;
	}//end updateMiscTextArea

}
