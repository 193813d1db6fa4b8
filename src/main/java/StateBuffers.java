/**
 * Provides two shared static byte arrays of 8000 bytes each.
 */
class StateBuffers {
	public static byte[] primaryBuffer = new byte[8000];
	public static byte[] secondaryBuffer = new byte[8000];
}
