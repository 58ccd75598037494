/*
 * Stores one cell's identifiers (cell id, network id, system id, country code), a type string and
 * two doubles, and turns them into text and JSON. toString feeds the fields into String.format
 * with the pattern z. b() parses that text as one JSONObject and wraps it in a one-element
 * JSONArray, so the two methods depend on the pattern producing JSON text.
 */
package cn.jpush.android.location;

import cn.jpush.android.util.r;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {
	// base station (cell) id
	private int a ;
	// network id
	private int d ;
	
	// system id
	private int c ;
	// mobile country code
	private int b ;
	private String e ;
	
	private double f ;
	private double g ;
	
	/**
	 * Set once by the static block below and used only as the String.format pattern in toString.
	 */
	private static final String z ;
	
	static {
		char[] chars = "".toCharArray() ;
		int index = 0 ;
		// XOR-decode with a repeating five-value key
		if (chars.length > 0)
		do {
			int key ;
			switch ( index % 5 ) {
			case 0:
				key = 110 ;
				break ;
			case 1:
				key = 81 ;
				break ;
			case 2:
				key = 102 ;
				break ;
			case 3:
				key = 60 ;
				break ;
			default:
				key = 70 ;
				break ;
			}
			// The key depends on the position mod 5, so position 7 uses the case 2 key and
			// position 10 the case 0 key.
			chars[index] = (char) ( key ^ chars[index] ) ;
			index++ ;
		} while ( chars.length > index ) ;
		z = new String( chars ).intern() ;
	}
	
	public final int a() {
		return this.a ;
	}
	
	public final void a( final int cellId ) {
		this.a = cellId ;
	}
	
	public final void a( final String type ) {
		this.e = type ;
	}
	
	/**
	 * Returns null, not an empty array, when the formatted text fails to parse as a JSON object.
	 */
	public final JSONArray b() {
		JSONArray jsonArray = new JSONArray() ;
		try {
			JSONObject jo = new JSONObject( this.toString() ) ;
			jsonArray.put(jo) ;
		} catch ( JSONException e ) {
			a.class.getSimpleName() ;
			e.getMessage() ;
			r.e() ;
			jsonArray = null ;
		}
		return jsonArray ;
	}
	
	public final void b( final int mcc ) {
		this.b = mcc ;
	}
	
	public final void c( final int systemId ) {
		this.c = systemId ;
	}
	
	public final void d( final int networkId ) {
		this.d = networkId ;
	}
	
	@Override
	public String toString() {
		String s = "" ;
		try {
			// The arguments go in the order cell id, country code, network id, system id, type,
			// then f and g, and the pattern must consume them in that order.
			s = String.format(
					z, 
					a, 
					b, 
					d, 
					c, 
					e,
					f,
					g) ;
		} catch( Exception e ) {
			
		}
		// Formatting exceptions are swallowed, so callers get the initial value of s instead of an
		// exception.
		return s ;
	}
}
