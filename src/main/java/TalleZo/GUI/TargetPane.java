package TalleZo.GUI;

import WelriVia.ChecklistDriver;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**
 * This class holds the TitledPane which contains the controls for entering target data.
 *
 */
public class TargetPane
{
    private ChecklistDriver myParent;
   
    // Space for all the components
    private ComboBox isComputing;                                               // Drop-down to select whether the asset is computing or non-computing
       
    private TextField HostNameTextField;                                        // Text entry fields for various attributes of the host
    private TextField IPAddressTextField;
    private TextField MACAddressTextField;
    private TextField GUIDTextField;
    
    // The radio button choices and the toggle group
    private RadioButton NoRole;
    private RadioButton WorkstationRole;
    private RadioButton MemberServerRole;
    private RadioButton DomainControllerRole;
    private ToggleGroup RoleSelectionToggleGroup;
    
    private CheckBox isWebDB;
    
    private TextField TD_Site;
    private TextField TD_Instance;
    
    /**
     * Only stores the parent. Every control stays null until createTargetPane runs, so any getter
     * or setter called before that throws a NullPointerException.
     */
    public TargetPane(ChecklistDriver parent)
    {
        myParent = parent;
    }
    
    /**
     * Matching ignores case, and the input is mapped to the exact item text ("Computing" or
     * "Non-Computing"). Any other string leaves the selection as it was. A real change fires the
     * drop-down listener, which calls updateWithMostCurrentInfo on the parent.
     */
    public void setAssetType(String s)
    {
        if (s.equalsIgnoreCase("computing"))
            isComputing.getSelectionModel().select("Computing");
        else if (s.equalsIgnoreCase("non-computing"))
            isComputing.getSelectionModel().select("Non-Computing");
    }
    
    public String getAssetType()
    {
        // Returns "Computing" or "Non-Computing", the only two items in the drop-down.
        return isComputing.getValue().toString();
    }
    
    public String getHostName()
    {
        return HostNameTextField.getText();
    }

    public void setHostName(String s)
    {
        // setText does not fire the key-released handler, so this does not push the value back to
        // the parent. The same holds for the other text setters.
        HostNameTextField.setText(s);
    }

    public String getIPAddress()
    {
        return IPAddressTextField.getText();
    }

    public void setIPAddress(String s)
    {
        IPAddressTextField.setText(s);
    }

    public String getMAC()
    {
        return MACAddressTextField.getText();
    }

    public void setMAC(String s)
    {
        MACAddressTextField.setText(s);
    }

    public String getGUID()
    {
        return GUIDTextField.getText();
    }

    public void setGUID(String s)
    {
        GUIDTextField.setText(s);
    }

    public String getRole()
    {
        // The user data strings set on the radio buttons are the same strings passed to the
        // parent's setRole. createTargetPane selects "None" by default, so a toggle is selected
        // once the pane is built.
        return (String) RoleSelectionToggleGroup.getSelectedToggle().getUserData();
    }
    
    public boolean isWebOrDB()
    {
        return isWebDB.isSelected();
    }
    
    public String GetSite()
    {
        return TD_Site.getText();
    }
    
    public String GetInstance()
    {
        return TD_Instance.getText();
    }
    
    /**
     * This function creates a TitledPane object populated with the controls for entering target data.
     * Integral to the Target Data TitledPane and defined only within this method are the Get Host Data
     * and Scan for GUID buttons. The purposes of these are per the names.
     * @return TitledPane object populated with the target data fields
     */
    public TitledPane createTargetPane()
    {
        // TitledPane
        TitledPane Target = new TitledPane();
        Target.setText("Target Data");
        
        // Combo Box to indicate if either Computing or Non-Computing is selected.
        isComputing = new ComboBox();
        ObservableList<String> ComputingOptions = FXCollections.observableArrayList(new String[]{"Computing", "Non-Computing"});
        isComputing.setItems(ComputingOptions);
        
        VBox TargetDataVBox = new VBox(5);
        TargetDataVBox.getChildren().add(isComputing);
        
        // Each text field pushes its value to the parent on every key release.
        HostNameTextField = new TextField("");
        HostNameTextField.setPromptText("Host Name");
        HostNameTextField.setMinHeight(20);
        // Runs on every key release, so the parent always holds the full current text rather than
        // one keystroke.
        HostNameTextField.setOnKeyReleased(new EventHandler()
        {
            @Override public void handle(Event t)
            {
                myParent.setHostName(HostNameTextField.getText());
            }
        });
        
        IPAddressTextField = new TextField("");
        IPAddressTextField.setPromptText("IP Address");
        IPAddressTextField.setMinHeight(20);
        IPAddressTextField.setOnKeyReleased(new EventHandler()
        {
            @Override public void handle(Event t)
            {
                myParent.setIPAddress(IPAddressTextField.getText());
            }
        });
        
        MACAddressTextField = new TextField("");
        MACAddressTextField.setPromptText("MAC Address");
        MACAddressTextField.setMinHeight(20);
        MACAddressTextField.setOnKeyReleased(new EventHandler()
        {
            @Override public void handle(Event t)
            {
                myParent.setMACAddress(MACAddressTextField.getText());
            }
        });
        
        GUIDTextField = new TextField("");
        GUIDTextField.setPromptText("GUID");
        GUIDTextField.setMinHeight(20);
        GUIDTextField.setOnKeyReleased(new EventHandler()
        {
            @Override public void handle(Event t)
            {
                myParent.setGUID(GUIDTextField.getText());
            }
        });
        
        TargetDataVBox.getChildren().add(HostNameTextField);
        TargetDataVBox.getChildren().add(IPAddressTextField);
        TargetDataVBox.getChildren().add(MACAddressTextField);
        TargetDataVBox.getChildren().add(GUIDTextField);
        
        // HBox for the scan buttons
        HBox ScanButtonsHBox = new HBox(5);
        
        // Role label
        Label RoleLabel = new Label("Role");
        RoleLabel.setFont(Font.font("Arial", FontWeight.BOLD, 14));
        
        // The radio button choices. The labels describe their function and don't need to be described here.
        NoRole = new RadioButton("None");
        NoRole.setUserData("None");
        
        // Only a mouse click tells the parent about the role. Programmatic selection through the
        // toggle group does not run this handler.
        NoRole.setOnMouseClicked(new EventHandler<MouseEvent>()
        {
            @Override public void handle(MouseEvent t)
            {
                myParent.setRole("None");
            }
        });
        
        WorkstationRole = new RadioButton("Workstation");
        WorkstationRole.setUserData("Workstation");
        
        WorkstationRole.setOnMouseClicked(new EventHandler<MouseEvent>()
        {
            @Override public void handle(MouseEvent t)
            {
                myParent.setRole("Workstation");
            }
        });
        
        MemberServerRole = new RadioButton("Member Server");
        MemberServerRole.setUserData("Member Server");
        
        MemberServerRole.setOnMouseClicked(new EventHandler<MouseEvent>()
        {
            @Override public void handle(MouseEvent t)
            {
                myParent.setRole("Member Server");
            }
        });
        
        DomainControllerRole = new RadioButton("Domain Controller");
        DomainControllerRole.setUserData("Domain Controller");
        
        DomainControllerRole.setOnMouseClicked(new EventHandler<MouseEvent>()
        {
            @Override public void handle(MouseEvent t)
            {
                myParent.setRole("Domain Controller");
            }
        });
        
        // Set up the toggle group for role
        RoleSelectionToggleGroup = new ToggleGroup();
        NoRole.setToggleGroup(RoleSelectionToggleGroup);
        WorkstationRole.setToggleGroup(RoleSelectionToggleGroup);
        MemberServerRole.setToggleGroup(RoleSelectionToggleGroup);
        DomainControllerRole.setToggleGroup(RoleSelectionToggleGroup);
        
        // Set the default to none, or to the role the parent already holds (read from a file).
        RoleSelectionToggleGroup.selectToggle(NoRole);
        for (Toggle t : RoleSelectionToggleGroup.getToggles())
            if (t.getUserData().equals(myParent.getRole())) RoleSelectionToggleGroup.selectToggle(t);
        // selectToggle above does not trigger the mouse-click handlers. The parent must be told
        // about the selected role explicitly, or it would hold no role.
        myParent.setRole(getRole());
        
        // Role selection
        HBox RoleSelectionHBox = new HBox(5);
        // This HBox never reaches the scene. The same buttons are added to TargetDataVBox below,
        // and that add removes them from here.
        RoleSelectionHBox.getChildren().addAll(NoRole, WorkstationRole, MemberServerRole, DomainControllerRole);
        
        // The buttons to scan for target data and GUID.
        ScanButtonsHBox.getChildren().add(new Button("Get Host Data"));
        ScanButtonsHBox.getChildren().add(new Button("Scan for GUID"));
        TargetDataVBox.getChildren().add(ScanButtonsHBox);
        
        // Role selection radio buttons
        TargetDataVBox.getChildren().addAll(RoleLabel, NoRole, WorkstationRole, MemberServerRole, DomainControllerRole);
        
        Separator sep = new Separator();
        
                
        // The check box indicating whether the current STIG is in the Web or Database group
        isWebDB = new CheckBox();
        isWebDB.setText("Web or Database STIG");
        
        // Site and Instance text boxes for capturing DBMS data.
        TD_Site = new TextField("");
        TD_Site.setPromptText("Site");
        // Site and Instance start hidden and appear only while the Web or Database box is checked.
        TD_Site.setVisible(false);
        
        TD_Instance = new TextField("");
        TD_Instance.setPromptText("Instance");
        TD_Instance.setVisible(false);
        
        isWebDB.selectedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable,
                        Boolean oldValue, Boolean newValue) {
                         // A hidden node still takes its place in the VBox, so toggling these
                         // fields leaves a gap rather than shifting the controls below.
                         if (newValue == true)
                         {
                             TD_Site.setVisible(true);
                             TD_Instance.setVisible(true);
                         }
                         else
                         {
                             TD_Site.setVisible(false);
                             TD_Instance.setVisible(false);
                         }
                    }
                });
        
        
        // Sets the default selection in the drop-down
        isComputing.setValue(ComputingOptions.get(0));
        
        // Handles the event when the selection in the drop-down is changed. Hides the inapplicable
        // assets depending on the selection
        isComputing.valueProperty().addListener(new ChangeListener<String>()
        {
            @Override public void changed(ObservableValue ov, String t, String t1)
            {
                // The parent is refreshed before the controls are shown or hidden.
                myParent.updateWithMostCurrentInfo();
                
                // Reads the drop-down's current value rather than the listener's new-value
                // argument. Anything other than "Computing" is treated as "Non-Computing".
                if (isComputing.getValue().toString().equals("Computing")) // Activates some functionality that is deactivated if "Non-Computing" is selected.
                {
                    HostNameTextField.setPromptText("Host Name");
                    IPAddressTextField.setVisible(true);
                    MACAddressTextField.setVisible(true);
                    GUIDTextField.setVisible(true);
                    WorkstationRole.setVisible(true);
                    MemberServerRole.setVisible(true);
                    DomainControllerRole.setVisible(true);
                    ScanButtonsHBox.setVisible(true);
                    RoleLabel.setVisible(true);
                    RoleSelectionHBox.setVisible(true);
                    sep.setVisible(true);
                    isWebDB.setVisible(true);
                    // Site and Instance come back only if the checkbox is still checked. This
                    // keeps them consistent with the checkbox listener, which alone controls them
                    // in the Computing state.
                    if (isWebDB.isSelected())
                    {
                        TD_Site.setVisible(true);
                        TD_Instance.setVisible(true);
                    }
                    
                }
                else
                {
                    // For non-computing assets the first field is reused as a display name. Its
                    // text and the value held by the parent are kept; only the prompt changes.
                    HostNameTextField.setPromptText("Display Name");
                    IPAddressTextField.setVisible(false);
                    MACAddressTextField.setVisible(false);
                    GUIDTextField.setVisible(false);
                    // NoRole is not hidden here, so the "None" button stays visible for
                    // non-computing assets while the other roles and the Role label disappear.
                    WorkstationRole.setVisible(false);
                    MemberServerRole.setVisible(false);
                    DomainControllerRole.setVisible(false);
                    ScanButtonsHBox.setVisible(false);
                    RoleLabel.setVisible(false);
                    RoleSelectionHBox.setVisible(false);
                    sep.setVisible(false);
                    isWebDB.setVisible(false);
                    // These fields are hidden unconditionally, but isWebDB keeps its checked
                    // state, so switching back to Computing restores them.
                    TD_Site.setVisible(false);
                    TD_Instance.setVisible(false);
                }
            }
        });
        
        // The separator and the web or database controls go last, below the role buttons.
        TargetDataVBox.getChildren().addAll(sep, isWebDB, TD_Site, TD_Instance);
        
        TargetDataVBox.setPadding(new Insets(0,0,0,5));
        // A preferred height of 1000 lets the VBox fill the titled pane rather than shrink to its
        // contents.
        TargetDataVBox.setPrefHeight(1000);
        Target.setContent(TargetDataVBox);
        
        return Target;
    }
}
