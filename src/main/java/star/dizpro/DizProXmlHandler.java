/*
 * SAX handler that collects one Dizpro per element whose local name is the tag given to the
 * constructor, copying five attributes into each.
 */
package star.dizpro;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DizProXmlHandler extends DefaultHandler {

	private final String mStartTag;
	private List<Dizpro> _liste;

	/**
	 * @param type "Dizi" ya da "Program", her ogenin etiketi
	 */
	public DizProXmlHandler(String type) {
		mStartTag = type;
	}

	/**
	 * Null until a servis element has been parsed.
	 */
	public List<Dizpro> getList() {
		return _liste;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// servis must start before any item element, since items are added to the list it creates;
		// a repeated servis discards items gathered so far.
		if (localName.equals("servis")) {
			_liste = new ArrayList<Dizpro>();

		} else if (localName.equals(mStartTag)) {

			Dizpro item = new Dizpro();
			item.setProductID(attributes.getValue("ProductID"));
			item.setVideoProductID(attributes.getValue("VideoProductID"));
			item.setBaslik(attributes.getValue("Baslik"));
			item.setYayin(attributes.getValue("Yayin"));
			item.setResimYolu(attributes.getValue("ResimYolu"));

			_liste.add(item);
		}
	}
}
