/*
 * Holds five strings for one list entry, each stored as given by its setter with no checks and
 * null until set. DizProAdapter reads mBaslik, mYayin, both ids and mResimYolu from it when it
 * binds a row.
 */
package star.dizpro;

public class Dizpro {

	private String mBaslik;
	private String mResimYolu;
	private String mYayin;
	private String mProductID;
	private String mVideoProductID;

	public void setProductID(String value) {
		mProductID = value;
	}

	public void setVideoProductID(String value) {
		mVideoProductID = value;
	}

	public void setBaslik(String value) {
		mBaslik = value;
	}

	public void setYayin(String value) {
		mYayin = value;
	}

	public void setResimYolu(String value) {
		mResimYolu = value;
	}

	public String getProductID() {
		return mProductID;
	}

	public String getVideoProductID() {
		return mVideoProductID;
	}

	public String getYayin() {
		return mYayin;
	}

	public String getBaslik() {
		return mBaslik;

	}

	public String getResimYolu() {
		return mResimYolu;

	}

}
