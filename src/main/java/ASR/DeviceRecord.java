package ASR;

public class DeviceRecord {
}
