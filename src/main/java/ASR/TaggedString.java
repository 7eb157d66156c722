package ASR;

public class TaggedString {
}
