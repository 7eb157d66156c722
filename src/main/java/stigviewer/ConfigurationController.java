package stigviewer;

/**
 * The program's configuration, made once at start and handed to the drivers and menu bars.
 */
public class ConfigurationController {
}
