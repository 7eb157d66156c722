package TalleZo.GUI;

import TalleZo.Gen.STIG;

import javafx.stage.Stage;

public class AssetPosture {
    public AssetPosture(STIG s, Stage owner) {
    }
}
