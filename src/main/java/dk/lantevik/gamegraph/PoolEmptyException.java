package dk.lantevik.gamegraph;

/**
 * Exception to throw if object pool is empty, and a new object cannot be created.
 *
 */
public class PoolEmptyException  extends  Exception{

	private static final long serialVersionUID = 1L;

	public PoolEmptyException() {
		super();
	}

	public PoolEmptyException(String detailMessage) {
		super(detailMessage);
	}

}
