/*
 * SAX handler that builds a HaftalikYayin when servis starts and adds a Yayin for each Yayin
 * element, from its Tarih, Saat and Baslik attributes.
 */
package star.yayin;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class YayinXmlHandler extends DefaultHandler {

    private HaftalikYayin mYayinAkisi;

    public HaftalikYayin getYayinAkisi() {
        return mYayinAkisi;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {

        if (localName.equals("servis")) {
            // Yayin elements need this holder first; a repeated servis replaces it, dropping
            // earlier entries.
            mYayinAkisi = new HaftalikYayin();

        } else if (localName.equals("Yayin")) {

            Yayin item = new Yayin();
            item.setDate(attributes.getValue("Tarih"));
            item.setTime(attributes.getValue("Saat"));
            item.setName(attributes.getValue("Baslik"));

            mYayinAkisi.addYayin(item);
        }
    }
}
