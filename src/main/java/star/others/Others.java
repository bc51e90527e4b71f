/*
 * Holds the six string fields of one record, each set separately and returned unchanged.
 * OthersXmlHandler fills them from element attributes, so any field whose attribute is absent
 * stays null.
 */
package star.others;

public class Others {
    private String mProductID;
    private String mBaslik;
    private String mAciklama;
    /**
     * Kept as the raw attribute text; no date parsing happens here.
     */
    private String mEklemeTarihi;
    private String mResimYolu;
    private String mVideoYolu;

    /**
     * Leaves every field null; callers populate it only through the setters.
     */
    public Others() {
    }

    public void setProductID(String productID) {

        mProductID = productID;
    }

    public void setBaslik(String baslik) {

        mBaslik = baslik;
    }

    public void setAciklama(String aciklama) {

        mAciklama = aciklama;
    }

    public void setEklemeTarihi(String eklemeTarihi) {

        mEklemeTarihi = eklemeTarihi;
    }

    public void setResimYolu(String resimYolu) {

        mResimYolu = resimYolu;
    }

    public void setVideoYolu(String videoYolu) {

        mVideoYolu = videoYolu;
    }

    public String getProductID() {

        return mProductID;
    }

    public String getBaslik() {

        return mBaslik;
    }

    public String getAciklama() {

        return mAciklama;
    }

    public String getEklemeTarihi() {

        return mEklemeTarihi;
    }

    public String getResimYolu() {

        return mResimYolu;
    }

    public String getVideoYolu() {

        return mVideoYolu;
    }
}
