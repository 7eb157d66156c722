package ASR;

public class BenchMarkID {
}
