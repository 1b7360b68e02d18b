package MITI.bridges.profiles;

/**
 * The ids of the profiles a model's metadata origin names.
 */
public class ProfileIds {
}
