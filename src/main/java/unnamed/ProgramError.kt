/*
 * Error subclass built from a message string alone.
 */
package unnamed

public class ProgramError(message: String): Error(message)
