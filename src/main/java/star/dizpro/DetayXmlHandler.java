/*
 * SAX handler that builds one Detay from the attributes of a Detay element, ignoring all text and
 * other elements.
 */
package star.dizpro;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DetayXmlHandler extends DefaultHandler {

	private Detay mDetay;

	/**
	 * @return servisin dondurdugu detay, yoksa null
	 */
	public Detay getDetay() {
		return mDetay;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Matches on localName, which a SAX parser fills only when namespace processing is on.
		if (localName.equals("Detay")) {

			// A second Detay element replaces the first; absent attributes are set as null.
			mDetay = new Detay();
			mDetay.setTuru(attributes.getValue("Turu"));
			mDetay.setResimYolu(attributes.getValue("ResimYolu"));
			mDetay.setTarih(attributes.getValue("Tarih"));
			mDetay.setBaslik(attributes.getValue("Baslik"));
			mDetay.setOzetBaslik(attributes.getValue("OzetBaslik"));
			mDetay.setOzet(attributes.getValue("Ozet"));
			mDetay.setVideoYolu(attributes.getValue("VideoYolu"));
		}
	}
}
