/*
 * Builds its value once, on the first get, using double-checked locking on this instance; the
 * volatile field lets other threads see the finished value. A null creator or a null result throws
 * IllegalArgumentException, and after a null result the next get calls the creator again.
 */
package app.ads;

public final class Lazy<T> {

	public interface Creator<T> { T create(); }

	private volatile T value = null;

	private final Creator<T>  creator;

	public Lazy(Creator<T> creator) {
		this.creator = creator;
		if( this.creator == null ) {
			throw new IllegalArgumentException("creator null!");
		}
	}

	public final T get() {
		 if( value == null ) {
			 synchronized( this ) {
			 	if( value == null ) {
			 		value = creator.create();
			 		if( value == null ) {
			 			throw new IllegalArgumentException("creator return null!");
					}
				}
			 }
		}
		 return value;
	}

}
