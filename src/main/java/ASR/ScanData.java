package ASR;

public class ScanData {
}
