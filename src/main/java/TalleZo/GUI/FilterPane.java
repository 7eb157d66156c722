package TalleZo.GUI;

import TalleZo.Gen.STIG;
import TalleZo.Gen.STIGSearch.FilterType;
import TalleZo.Gen.interfaces.SearchDriver;
import TalleZo.Gen.interfaces.VulnDisplayTab;

import java.util.ArrayList;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * The filter controls of a rule table. Each control asks the driver for a new visible list and
 * hands it to the parent tab.
 */
public class FilterPane 
{
    private final VulnDisplayTab myParent;
    private final SearchDriver myDriver;
    private TextField myQuickSearch;
    private String sLastQuickSearch = "";
    private boolean bRefreshingProfiles = false;

    public FilterPane(VulnDisplayTab parent, SearchDriver driver) 
    {
        myParent = parent;
        myDriver = driver;
    }

    public TitledPane createFilterPane() 
    {
        CheckBox CatI = new CheckBox("CAT I");
        CatI.setOnAction(e -> myParent.changeVulnList(myDriver.UpdateVisibleListByCAT(1)));
        CheckBox CatII = new CheckBox("CAT II");
        CatII.setOnAction(e -> myParent.changeVulnList(myDriver.UpdateVisibleListByCAT(2)));
        CheckBox CatIII = new CheckBox("CAT III");
        CatIII.setOnAction(e -> myParent.changeVulnList(myDriver.UpdateVisibleListByCAT(3)));
        HBox CatBox = new HBox(5, CatI, CatII, CatIII);

        // The profiles come from the benchmarks shown when the list is opened
        ChoiceBox<String> ProfileBox = new ChoiceBox<>();
        ProfileBox.getItems().add("No Profile");
        ProfileBox.getSelectionModel().select(0);
        ProfileBox.setOnShowing(e -> refreshProfiles(ProfileBox));
        ProfileBox.valueProperty().addListener((ov, sOld, sNew) -> {
            if (!bRefreshingProfiles && sNew != null)
                myParent.changeVulnList(myDriver.UpdateVisibleListByProfile(sNew));
        });

        TextField KeywordField = new TextField();
        KeywordField.setPromptText("Keyword");
        ListView<String> KeywordList = new ListView<>();
        KeywordList.setMinHeight(80);
        Button Include = new Button("Include");
        Include.setOnAction(e -> addKeyword(KeywordField, KeywordList, FilterType.Inclusive));
        Button Exclude = new Button("Exclude");
        Exclude.setOnAction(e -> addKeyword(KeywordField, KeywordList, FilterType.Exclusive));
        Button Remove = new Button("Remove");
        Remove.setOnAction(e -> {
            String sKey = KeywordList.getSelectionModel().getSelectedItem();
            if (sKey != null)
            {
                KeywordList.getItems().remove(sKey);
                myParent.changeVulnList(myDriver.UpdateVisibleListByKeywordRemoval(sKey));
            }
        });
        Button Clear = new Button("Clear");
        Clear.setOnAction(e -> {
            KeywordList.getItems().clear();
            myParent.changeVulnList(myDriver.ClearKeywordFilters());
        });

        myQuickSearch = new TextField();
        myQuickSearch.setPromptText("Quick Search");
        myQuickSearch.textProperty().addListener((ov, sOld, sNew) -> {
            // Text that only grows can narrow the list already shown
            if (sNew.startsWith(sLastQuickSearch) && sNew.length() > sLastQuickSearch.length())
                myParent.changeVulnList(myDriver.UpdateVisibleListByQuickSearch_Reduce(sNew, FilterType.Inclusive));
            else
                myParent.changeVulnList(myDriver.UpdateVisibleListByQuickSearch_Full(sNew, FilterType.Inclusive));
            sLastQuickSearch = sNew;
        });

        VBox Content = new VBox(5);
        Content.getChildren().addAll(CatBox, new Label("Profile:"), ProfileBox, new Label("Keywords:"), KeywordField, 
                new HBox(5, Include, Exclude), KeywordList, new HBox(5, Remove, Clear), new Label("Quick Search:"), myQuickSearch);

        TitledPane FilterTP = new TitledPane("Filter", Content);
        return FilterTP;
    }

    private void addKeyword(TextField KeywordField, ListView<String> KeywordList, FilterType ft)
    {
        String sKey = KeywordField.getText();
        if (!sKey.isEmpty())
        {
            KeywordList.getItems().add(sKey);
            KeywordField.clear();
            myParent.changeVulnList(myDriver.UpdateVisibleListByKeyword(sKey, ft));
        }
    }

    private void refreshProfiles(ChoiceBox<String> ProfileBox)
    {
        String sCurrent = ProfileBox.getValue();
        ArrayList<String> alProfiles = new ArrayList<>();
        alProfiles.add("No Profile");
        ArrayList<STIG> STIGs = myDriver.getCurrentSTIGs();
        if (STIGs != null)
        {
            for (STIG s : STIGs)
                for (String sProfile : s.getsProfileList())
                    if (!alProfiles.contains(sProfile))
                        alProfiles.add(sProfile);
        }
        bRefreshingProfiles = true;
        ProfileBox.getItems().setAll(alProfiles);
        ProfileBox.setValue(alProfiles.contains(sCurrent) ? sCurrent : "No Profile");
        bRefreshingProfiles = false;
    }

    public String getFilterText() 
    {
        return myQuickSearch.getText();
    }
}
