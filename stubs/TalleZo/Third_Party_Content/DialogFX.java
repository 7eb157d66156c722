package TalleZo.Third_Party_Content;

public class DialogFX {
    public enum Type { ACCEPT, ERROR, INFO, QUESTION }

    public DialogFX(Type t) {
    }

    public void setTitle(String s) {
    }

    public void setTitleText(String s) {
    }

    public void setMessage(String s) {
    }

    public int showDialog() {
        return 0;
    }
}
