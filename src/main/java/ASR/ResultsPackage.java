package ASR;

public class ResultsPackage {
}
