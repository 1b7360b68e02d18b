package MITI.sdk;

/**
 * A date of a MIR model, in milliseconds since the epoch.
 */
public class MIRDate {
}
