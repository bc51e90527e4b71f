/*
 * Holds seven string values for one item, each written by its setter and read back by its getter
 * with no checks, conversion or defaults, so every field stays null until set and any value, null
 * or empty included, is stored as given.
 */
package star.dizpro;

public class Detay {
	private String mTuru;
	private String mResimYolu;
	private String mTarih;
	private String mBaslik;
	private String mOzetBaslik;
	private String mOzet;
	private String mVideoYolu;

	public void setTuru(String value) {
		mTuru = value;
	}

	public void setResimYolu(String value) {
		mResimYolu = value;
	}

	public void setTarih(String value) {
		mTarih = value;
	}

	public void setBaslik(String value) {
		mBaslik = value;
	}

	public void setOzetBaslik(String value) {
		mOzetBaslik = value;
	}

	public void setOzet(String value) {
		mOzet = value;
	}

	public void setVideoYolu(String value) {
		mVideoYolu = value;
	}

	/**
	 * Getters return the stored reference directly, giving back whatever the last setter stored,
	 * or null.
	 */
	public String getTuru() {
		return mTuru;
	}

	public String getResimYolu() {
		return mResimYolu;
	}

	public String getTarih() {
		return mTarih;
	}

	public String getBaslik() {
		return mBaslik;
	}

	public String getOzetBaslik() {
		return mOzetBaslik;
	}

	public String getOzet() {
		return mOzet;
	}

	public String getVideoYolu() {
		return mVideoYolu;
	}

}
