/*
 * SAX handler that gathers one Fragman per Fragman element into a list created when servis starts.
 */
package star.fragman;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FragmanXmlHandler extends DefaultHandler {

    private ArrayList<Fragman> _liste;

    /**
     * Null if no servis element was parsed.
     */
    public ArrayList<Fragman> getList() {

        return _liste;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {

        if (localName.equals("servis")) {
            // A repeated servis starts an empty list, dropping earlier items.
            _liste = new ArrayList<Fragman>();

        } else if (localName.equals("Fragman")) {

            Fragman item = new Fragman();
            // Attribute names differ from the setters: Baslik becomes the name and Aciklama the
            // title.
            item.setName(attributes.getValue("Baslik"));
            item.setTitle(attributes.getValue("Aciklama"));
            item.setImagePath(attributes.getValue("ResimYolu"));
            item.setVideoPath(attributes.getValue("VideoYolu"));

            _liste.add(item);
        }
    }
}
