/*
 * SAX handler that gathers one ShowCaseProduct per ShowCase element, copying five attributes, into
 * a list created when servis starts.
 */
package star.showcase;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ShowCaseXmlHandler extends DefaultHandler {

	private ArrayList<ShowCaseProduct> _liste;

	/**
	 * Null if no servis element was parsed.
	 */
	public ArrayList<ShowCaseProduct> getProductList() {
		return _liste;
	}

	@Override
	public void startElement( String uri, String localName, String qName,
			Attributes attributes ) throws SAXException {

		if ( localName.equals( "servis" ) ) {
			// ShowCase items count only after this list exists; a repeated servis drops those
			// gathered so far.
			_liste = new ArrayList<ShowCaseProduct>();

		} else if ( localName.equals( "ShowCase" ) ) {

			ShowCaseProduct item = new ShowCaseProduct();
			item.setBaslik( attributes.getValue( "Baslik" ) );
			item.setAciklama( attributes.getValue( "Aciklama" ) );
			item.setResimYolu( attributes.getValue( "ResimYolu" ) );
			item.setProductID( attributes.getValue( "ProductID" ) );
			item.setVideoProductID( attributes.getValue( "VideoProductID" ) );

			_liste.add( item );
		}
	}
}
