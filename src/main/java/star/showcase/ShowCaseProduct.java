/*
 * Holds five string values for one showcase item, each with a plain getter and setter and no
 * checks, so any of them may be null until set.
 */
package star.showcase;

public class ShowCaseProduct {
	private String mBaslik;
	private String mAciklama;
	private String mResimYolu;
	private String mProductID;
	/**
	 * Kept apart from mProductID; the two identifiers are set independently.
	 */
	private String mVideoProductID;
	
	//Gettler
	
	public String getBaslik() {
		return mBaslik;
	}
	
	public String getAciklama() {
		return mAciklama;
	}
	
	public String getResimYolu() {
		return mResimYolu;
	}
	
	public String getProductID() {
		return mProductID;
	}
	
	public String getVideoProductID() {
		return mVideoProductID;
	}
	
	
	//Settler
	public void setBaslik( String value ) {
		mBaslik = value;
	}
	
	public void setAciklama( String value ) {
		mAciklama = value;
	}
	
	public void setResimYolu( String value ) {
		mResimYolu = value;
	}
	
	public void setProductID( String value ) {
		mProductID = value;
	}
	
	public void setVideoProductID( String value ) {
		mVideoProductID = value;
	}
}
