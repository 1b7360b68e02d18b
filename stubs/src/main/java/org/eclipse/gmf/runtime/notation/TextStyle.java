package org.eclipse.gmf.runtime.notation;

/**
 * Stand-in for the GMF notation TextStyle (text alignment) of a later GMF than the one on Maven
 * Central (1.0.100), which lacks it; no style of that GMF is one.
 */
public interface TextStyle extends Style {
}
