/*
 * Keeps one byte buffer: Alloc replaces any previous buffer with a new array of count bytes, and
 * Free drops it and asks for garbage collection.
 */
package helper;

public class Test {
	private static byte[] _buffer = null;
	
	public static void Alloc(int count) {
		if ( null != _buffer) {
			Free();
		}
		// A negative count throws NegativeArraySizeException.
		_buffer = new byte[count];
		for (int i = 0; i < count; ++i) {
			_buffer[i] = 0;
		}	
		
		android.util.Log.d("Unity-Plugin", "Test.Alloc");
	}
	
	public static void Free() {
		if (null != _buffer) {
			_buffer = null; 
			
			System.gc();
		}
		
		android.util.Log.d("Unity-Plugin", "Test.Free");
	}
}
