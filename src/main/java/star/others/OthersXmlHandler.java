/*
 * Builds a list of Others while SAX parsing a feed. The constructor chooses which element name
 * counts as a record. A servis element starts a fresh list, and each matching record element
 * becomes one Others, filled from its attributes and appended. Call getList only after parsing; it
 * stays null if no servis element appeared.
 */
package star.others;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OthersXmlHandler extends DefaultHandler {

    private String mStartTag = "Haber";
    private ArrayList<Others> _liste;
    private Others _item;
    Boolean currentElement = false;
    String currentValue = null;

    public OthersXmlHandler(String type) {

        // Any other or null type keeps the default Haber; matching is case-sensitive, so "UEFA"
        // also falls back to Haber.
        if ("sampiyonlarligi".equals(type))
            mStartTag = "sampiyonlarligi";
         else if ("uefa".equals(type))
             mStartTag = "UEFA";
         else if ("webtv".equals(type))
             mStartTag = "WebTV";
        else if ("haberler".equals(type))
            mStartTag = "Haber";
    }

    public ArrayList<Others> getList() {

        return _liste;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {

        currentElement = true;

        // A second servis element replaces the list and drops the records collected before it.
        if (localName.equals("servis")) {
            _liste = new ArrayList<Others>();

        } else if (localName.equals(mStartTag)) {

            _item = new Others();
            _item.setProductID(attributes.getValue("ProductID"));
            _item.setBaslik(attributes.getValue("Baslik"));
            _item.setAciklama(attributes.getValue("Aciklama"));
            _item.setEklemeTarihi(attributes.getValue("EklemeTarihi"));
            _item.setResimYolu(attributes.getValue("ResimYolu"));
            _item.setVideoYolu(attributes.getValue("VideoYolu"));

            // A record element must follow a servis element, because _liste is created only there.
            _liste.add(_item);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        currentElement = false;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        // Keeps only the first text chunk after a start tag; clearing the flag ignores later
        // chunks.
        if (currentElement) {

            currentValue = new String(ch, start, length);
            currentElement = false;
        }
    }
}
