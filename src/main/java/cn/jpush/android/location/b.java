/*
 * Reads the serving cell and neighbour cells through TelephonyManager and turns them into JSON for
 * callers. The constructor may register the inner listener, which records signal strength and
 * clears o when the cell location changes. Most getters call j() to refresh the cached GSM or CDMA
 * fields unless o is set. The CDMA lookups h() and b() set o, build a record of class a and append
 * it to q. c() pairs the ids and signal values from d() with the area and operator codes, or
 * substitutes h()'s single CDMA record when a cell was found.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.r;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class b {

    /**
     * Fourteen decoded strings, indexed 0 to 13, used as the service name, the check argument,
     * reflective method names, the record type and JSON keys.
     */
    private static final String[] z;
    
    private TelephonyManager n;
    private PhoneStateListener h;
    
    /**
     * Text of the latest CDMA record built by h() or j().
     */
    private String p;

    // set by the CDMA lookups; while set, the cached values are returned without a refresh
    private boolean o;
    // the current network is GSM
    private boolean e;

    // a cell was found by the last refresh
    private boolean d;

    /**
     * Grows by one record on each successful CDMA lookup in h(), j() or b(). No method of this
     * class removes entries.
     */
    private ArrayList<cn.jpush.android.location.a> q;
    
    // signal strength
    private int a_4;
    
    // cell id
    private int c;
    // location area code
    private int f;
    // mobile country code
    private int j;
    // mobile network code
    private int k;
    
    // network id
    private int l;
    // base station id
    private int b_3;
    // system id
    private int m;
    
    // latitude
    private double g;
    // longitude
    private double i;

    static {
	String[] decoded = new String[14];
	String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	for (int index = 0; index < encoded.length; index++) {
	    char[] chars = encoded[index].toCharArray();
	    int position = 0;
	    // XOR-decode with a repeating five-value key
	    if (chars.length > 0)
	    do {
		int key;
		switch (position % 5) {
		case 0:
		    key = 78;
		    break;
		case 1:
		    key = 84;
		    break;
		case 2:
		    key = 38;
		    break;
		case 3:
		    key = 30;
		    break;
		default:
		    key = 8;
		    break;
		}
		chars[position] = (char) (key ^ chars[position]);
		position++;
	    } while (chars.length > position);
	    decoded[index] = new String(chars).intern();
	}
	z = decoded;
    }
    

    public b(final Context context) {
	super();
	this.q = new ArrayList<cn.jpush.android.location.a>();
	this.n = (TelephonyManager) context
		.getSystemService(z[13]);
	// If this check returns false, no listener is registered, so a_4 stays 0 and o is never
	// cleared once set.
	if( cn.jpush.android.util.a.c(context, z[12]) ) {
	    this.h = new a();
	    // 18 is LISTEN_CELL_LOCATION (16) plus LISTEN_SIGNAL_STRENGTH (2), matching the two
	    // callbacks the inner class overrides.
	    this.n.listen(this.h, 18);
	}
    }
    
    /**
    
     * Parse CDMA cell information
     * 
     * @return The JSON string of CDMA cell information
     */
    private String h() {
    CdmaCellLocation cdmaCellLocation;
    cn.jpush.android.location.a cellInfo;
    CellLocation cellLocation = this.n.getCellLocation();
    try {
        String networkOperator = this.n.getNetworkOperator();
        int length = networkOperator.length();
        // A five-character operator string is split into a 3-digit country code and a 2-digit
        // network code, e.g. "31026" gives j=310 and k=26. Other lengths leave j and k unchanged.
        if (length == 5) {
            this.j = Integer
                    .parseInt(networkOperator.substring(0, 3));
            this.k = Integer.parseInt(networkOperator.substring(3,
                    length));
        }
        // Phone type 2 is PHONE_TYPE_CDMA. o is set before the location type is checked, so later
        // getters stop refreshing even when no CDMA location is found.
        if (this.n.getPhoneType() == 2) {
            this.o = true;
            if ((cellLocation instanceof CdmaCellLocation)
                    && cellLocation != null) {
                cdmaCellLocation = (CdmaCellLocation) cellLocation;
                // CDMA base station coordinates are in quarter arc-seconds, and there are 14400 of
                // those per degree, so 432000 becomes 30.0 degrees.
                this.g = cdmaCellLocation
                        .getBaseStationLatitude() / 14400.0D;
                this.i = cdmaCellLocation
                        .getBaseStationLongitude() / 14400.0D;
                this.m = cdmaCellLocation.getSystemId();
                this.b_3 = cdmaCellLocation
                        .getBaseStationId();
                this.l = cdmaCellLocation.getNetworkId();
                new StringBuilder().append(this.m);
                r.c();
                new StringBuilder().append(this.b_3);
                r.c();
                new StringBuilder().append(this.l);
                r.c();
                cellInfo = new cn.jpush.android.location.a();
                cellInfo.a(this.b_3);
                cellInfo.d(this.l);
                cellInfo.c(this.m);
                // substring(0, 3) throws on an operator string shorter than 3 characters. The
                // catch below then returns null, and the record is not added to q.
                cellInfo.b(Integer.parseInt(networkOperator
                        .substring(0, 3)));
                cellInfo
                        .a(b.z[1]);
                this.q.add(cellInfo);
                new StringBuilder().append(cellInfo.a());
                r.b();
                this.p = cellInfo.toString();
                return this.p;
            }
        }
    } catch (Exception e) {
    }
    // Reached when the phone is not CDMA, when the location is not a CdmaCellLocation, or after
    // any exception.
    return null;
}
    
    /**
    
     * Get current cell ID
     * 
     * @return The cell ID
     */
    private int i() {
    // Once a CDMA lookup has set o, this returns the cached c without querying again.
    if (!this.o) {
        j();
    }
    return this.c;
}
    
    /**
    
     * Refresh cell information
     */
    private void j() {
    cn.jpush.android.location.a cellInfo;
    // Flags and GSM fields are reset first, so a null location or a failure reports no cell with
    // zero codes. The CDMA fields g, i, m, b_3 and l are not reset and keep their earlier values.
    this.e = false;
	this.d = false;
	this.c = 0;
    this.f = 0;
    this.j = 0;
    this.k = 0;
	CellLocation cellLocation = this.n.getCellLocation();
    if (cellLocation == null) {
        return;
    }
	// Phone type 1 is PHONE_TYPE_GSM. d is set only in the CDMA branches below, so a GSM cell
	// leaves d false even when c is filled.
	if ((this.n.getPhoneType() == 1)
	        && (cellLocation instanceof GsmCellLocation)) {
	        this.e = true;
	        GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
	        int cid = gsmCellLocation.getCid();
	        // A cid of -1 or 0xFFFF (65535) marks an unknown cell. In that case c and f stay 0.
	        if ((cid > 0) && (cid != 65535)) {
	            this.c = cid;
	            this.f = gsmCellLocation.getLac();
	        }
	}
	     
	try {
        String networkOperator = this.n.getNetworkOperator();
        int length = networkOperator.length();
        if (length == 5) {
            this.j = Integer
                    .parseInt(networkOperator.substring(0, 3));
            this.k = Integer.parseInt(networkOperator.substring(3,
                    length));
        }
        // j() never sets o, so while o is false each getter call queries the telephony service
        // again.
        if (this.n.getPhoneType() == 2) {
            if ((cellLocation instanceof CdmaCellLocation)) {
                CdmaCellLocation cdmaCellLocation;
                if (cellLocation != null) {
                    cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    this.g = cdmaCellLocation
                            .getBaseStationLatitude() / 14400.0D;
                    this.i = cdmaCellLocation
                            .getBaseStationLongitude() / 14400.0D;
                    this.m = cdmaCellLocation.getSystemId();
                    this.b_3 = cdmaCellLocation
                            .getBaseStationId();
                    this.l = cdmaCellLocation.getNetworkId();
                    new StringBuilder().append(this.m);
                    r.c();
                    new StringBuilder().append(this.b_3);
                    r.c();
                    new StringBuilder().append(this.l);
                    r.c();
                    cellInfo = new cn.jpush.android.location.a();
                    cellInfo.a(this.b_3);
                    cellInfo.d(this.l);
                    cellInfo.c(this.m);
                    // Guarded here, so a short operator string skips the country code instead of
                    // aborting the refresh.
                    if ((networkOperator != null)
                            && (networkOperator.length() >= 3)) {
                        cellInfo.b(Integer
                                .parseInt(networkOperator.substring(0, 3)));
                    }
                    cellInfo.a(z[1]);
                    this.q.add(cellInfo);
                    new StringBuilder().append(cellInfo
                            .a());
                    r.b();
                    this.p = cellInfo.toString();
                    this.d = true;
                }
            } else {
                // other CDMA location types are read through reflection
                Class locationClass = cellLocation.getClass();
                Class[] noParams = new Class[0];
                // A missing method throws NoSuchMethodException, and a non-Integer result throws
                // ClassCastException. Either one is caught below, and fields assigned before the
                // failure keep their new values.
                Method baseStationIdMethod = locationClass.getMethod(
                        z[0], noParams);
                Method systemIdMethod = locationClass.getMethod(
                        z[4], noParams);
                Method networkIdMethod = locationClass.getMethod(
                        z[3], noParams);

                Object[] noArgs = new Object[0];
                Integer baseStationId = (Integer) baseStationIdMethod.invoke(
                        cellLocation, noArgs);
                this.b_3 = baseStationId.intValue();
                Integer systemId = (Integer) systemIdMethod.invoke(
                        cellLocation, noArgs);
                this.m = systemId.intValue();
                Integer networkId = (Integer) networkIdMethod.invoke(
                        cellLocation, noArgs);
                this.l = networkId.intValue();
                Method latitudeMethod = locationClass.getMethod(
                        z[5], noParams);
                Method longitudeMethod = locationClass.getMethod(
                        z[2], noParams);
                Integer latitude = (Integer) latitudeMethod.invoke(
                        cellLocation, noArgs);
                // Coordinates read this way are stored as returned, with no division by 14400.
                this.g = latitude.intValue();
                Integer longitude = (Integer) longitudeMethod.invoke(
                        cellLocation, noArgs);
                this.i = longitude.intValue();
                this.d = true;
            }
        }
    } catch (Exception e) {
        r.i();
    }
}
    
    
    /**
    
     * Get current base station ID
     * 
     * @return The current base station ID
     */
    public final int a() {
    if (!this.o) {
        j();
    }
    // Returns the cached base station id, which j() fills only on CDMA phones.
    return this.b_3;
}
    
    /**
    
     * Get json array cells list of current CDMA network
     * 
     * @return JSON array cells list of current CDMA network
     */
    public final JSONArray b() {
    // Follows the same steps as h(), but returns the record as a JSONArray through a.b() and
    // leaves p unchanged.
    cn.jpush.android.location.a cellInfo;
    CellLocation cellLocation = this.n.getCellLocation();
    try {
        String networkOperator = this.n.getNetworkOperator();
        int length = networkOperator.length();
        if (length == 5) {
            this.j = Integer
                    .parseInt(networkOperator.substring(0, 3));
            this.k = Integer.parseInt(networkOperator.substring(3,
                    length));
        }
        if (this.n.getPhoneType() == 2) {
            this.o = true;
            if ((cellLocation instanceof CdmaCellLocation)
                    && cellLocation != null) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                this.g = cdmaCellLocation
                        .getBaseStationLatitude() / 14400.0D;
                this.i = cdmaCellLocation
                        .getBaseStationLongitude() / 14400.0D;
                this.m = cdmaCellLocation.getSystemId();
                this.b_3 = cdmaCellLocation
                        .getBaseStationId();
                this.l = cdmaCellLocation.getNetworkId();

                new StringBuilder().append(this.m) ;
                r.c() ;
                new StringBuilder().append(this.b_3) ;
                r.c() ;
                new StringBuilder().append(this.l) ;
                r.c() ;

                cellInfo = new cn.jpush.android.location.a() ;
                cellInfo.a( this.b_3 ) ;
                cellInfo.d( this.l ) ;
                cellInfo.c( this.m ) ;
                // Throws on an operator string shorter than 3 characters. The catch returns null,
                // and q gets no new record.
                cellInfo.b( Integer.parseInt( networkOperator.substring( 0, 3 ) ) ) ;
                cellInfo.a( b.z[1] ) ;
                this.q.add(cellInfo);
                return cellInfo.b();
            }
        }
    } catch (Exception e) {
    }
    return null;
}
    
    /**
    
     * Get the current network of cell information, format: JSONArray
     * 
     * @return The current network of cell information, format: JSONArray
     */
    public final JSONArray c() {
    JSONArray jsonArray = new JSONArray();
    JSONObject jsonObj;
	// d() runs first and may already refresh state through i(). The repeated checks below re-query
	// only while o is false.
	int[] neighborCellIds = d();

	if(!this.o) {
	    j();
	}
	// f is an int widened to double, so the area code is written to JSON as a floating-point
	// value.
	double mLac = this.f;
	
	if(!this.o) {
	    j();
	}

	int mcc = this.j;
	
	if(!this.o) {
	    j();
	}

	int mnc = this.k;
	
	// d() returns fewer than two entries when there is no cell or no neighbours. Then a single
	// pair of c and -60 is used: {1234} becomes {1234, -60}.
	if(neighborCellIds.length<2) {
	    neighborCellIds = new int[2];
	    neighborCellIds[0] = this.c;
	    neighborCellIds[1] = -60;
	}

	// cell ids and signal values come in pairs; at most three pairs are used
	for (int x = 0; x < neighborCellIds.length && x <= 4; x = x + 2) {
		int y = 0;
		// Values 0 to 31 are treated as ASU and converted with -113 + 2*asu, so 10 gives -93.
		// Values outside that range, such as the fallback -60 or 99, leave y at 0.
		if ((neighborCellIds[(x + 1)] >= 0)
			&& (neighborCellIds[x + 1] <= 31)) {
		    y = -113 + 2 * neighborCellIds[(x + 1)];
		}

		try {
		    jsonObj = new JSONObject();
		    jsonObj.put(z[7], neighborCellIds[x]);
		    jsonObj.put(z[9], mLac);
		    jsonObj.put(z[10], mcc);
		    jsonObj.put(z[6], mnc);
		    jsonObj.put(z[11], y);
		    jsonObj.put(z[8], 0);
		    jsonArray.put(jsonObj);
		}catch( Exception e ) {
		    e.getMessage() ;
		    r.e();
		}
	}
	    
	// Only a CDMA cell found by j() sets d. h() then replaces the whole array with one CDMA object
	// and sets o, which stops refreshes until the listener clears it.
	if(e()) {
		try {
		   jsonObj = new JSONObject( h() ) ;
		    // If h() returns null or unparseable text, the exception is caught before this
		    // assignment, so the neighbour array is returned.
		    jsonArray = new JSONArray().put( jsonObj ) ;
		}catch ( JSONException | NullPointerException e ) { }
	}
	    
	return jsonArray;
}
    
    /**
    
     * Get the neighbor cells ID
     * 
     * @return The neighbor cells ID
     */
    public final int[] d() {
    int[] result;
	// A zero cell id (no refresh data, or an unknown GSM cid) gives an empty array.
	if (i() == 0) {
	    result = new int[0];
	} else {
	    List<NeighboringCellInfo> neighbors = this.n
		    .getNeighboringCellInfo();

	    if ((neighbors == null) || (neighbors.size() == 0)) {
		// With no neighbour info, only the serving id is returned, with no signal value. c() pads
		// that case.
		return new int[] { i() };
	    }
	    // Sized for the serving pair plus one pair per neighbour. Invalid cids are skipped and the
	    // array is trimmed to count, so three neighbours with one 65535 give capacity 8 and count
	    // 6.
	    int[] ids = new int[2 + 2 * neighbors.size()];
	    ids[0] = i();
	    // a_4 is the listener's last reported strength, or 0 if none has arrived.
	    ids[1] = this.a_4;
	    int count = 2;
	    for (NeighboringCellInfo info : neighbors) {
		int cid = info.getCid();
		if ((cid > 0) && (cid != 65535)) {
		    ids[count++] = cid;
		    ids[count++] = info.getRssi();
		}
	    }
	    result = new int[count];

	    System.arraycopy(ids, 0, result, 0, count);
	}
	return result;
    }
    
    /**
    
     * Is a cell found
     * 
     * @return <tt>true</tt> if a cell found; else return <tt>false</tt>
     */
    public final boolean e() {
    
    if (!this.o) {
    j();
    }
    // Only the CDMA branches of j() set this flag.
    return this.d;
}
    
    /**
    
     * Is the current network GSM network
     * 
     * @return <tt>true</tt> if the current network is GSM network; else
     *         return <tt>false</tt>
     */
    public final boolean f() {
	if (!this.o) {
	    j();
	}
	// True only when j() saw a GSM phone with a GsmCellLocation, even if the cid was invalid.
	return this.e;
}
    
    /**
    
     * Get the signal score
     * 
     * @return The signal score
     */
    public final float g() {
	// The returned value is this constant. The d() call below only refreshes state through i() and
	// does not change f.
	float f = 1.0653532E9F;
	if ((!e()) && (f())) {
	    d();
	}
	return f;
}

    /**
     * Registered by the constructor when the check there passes. Both callbacks write fields of
     * the enclosing b directly.
     */
    final  class a extends PhoneStateListener {
	/**
	 * Called in cell location change so that the next query refreshes the cell information
	 */
	@Override
	public final void onCellLocationChanged(final CellLocation location) {
	    b.this.o = false;
    }
	
	/**
	 * Called in phone signal strength change to update the signal strength value
	 */
	@Override
	public final void onSignalStrengthChanged(final int strength) {
	    // Stored as given and later paired with the serving cell id in d().
	    b.this.a_4 = strength;
	
	}
    }
}
