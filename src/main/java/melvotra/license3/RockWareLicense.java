/*
 * Wraps a native licensing library, loaded when the class initializes, and checks licenses with a
 * challenge-response exchange. A random number and a product name go into a RockWareLicense
 * object. The native MyValidateLicense then fills in the type, validity, response and a 20-byte
 * code, and checkSHA recomputes an HMAC-SHA1 over those values plus the user and host names before
 * the answer is accepted. One native object is shared through the static nativeHandle, so
 * createLicObj must run before any native call that takes it. Checking the empty product name also
 * copies the type and dates into static fields that the isMaintenance and isTimeLimited predicates
 * read.
 */
package melvotra.license3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import melvotra.gui.Application;

public class RockWareLicense {

    public static String MYDEBUG = "MyDebug.txt";

    /**
     * getRWLDLLlocation uses the first dot-separated part as a registry value suffix, and
     * getRevisionDate reads the third part as MMDD.
     */
    public static final String REVISION = "2026.1.0630";
    /**
     * readProductLicense checks these in array order, so two rules depend on it: the empty first
     * entry decides whether any license exists at all, and "TOUGH2-MP" must come before the
     * TOUGH2-MP-E entries that inherit its result.
     */
    static String[] LicenseNames = {
            "",
            "TOUGH",
            "TMVOC",
            "TOUGHREACT",
            "TETRAD",
            "TOUGHFX",
            "iTOUGH",
            "TOUGH2-MP", 
            "TOUGH2-MP-EOS1",        
            "TOUGH2-MP-EOS2",        
            "TOUGH2-MP-EOS3",   
            "TOUGH2-MP-EOS4",   
            "TOUGH2-MP-EOS5",
            "TOUGH2-MP-EOS7",   
            "TOUGH2-MP-EOS7R",  
            "TOUGH2-MP-EOS8", 
            "TOUGH2-MP-EOS9", 
            "TOUGH2-MP-ECO2N",      
            "TOUGH2-MP-EWASG",
            "TOUGH2-MP-TMVOC",                
		    "TOUGH21-EOS1",          
		    "TOUGH21-EOS2",          
		    "TOUGH21-EOS3",     
		    "TOUGH21-EOS4",     
		    "TOUGH21-EOS5",
		    "TOUGH21-EOS7",     
		    "TOUGH21-EOS7R",    
		    "TOUGH21-EOS8",   
		    "TOUGH21-EOS9",   
		    "TOUGH21-ECO2M",   
            "TOUGH21-ECO2N",      
		    "TOUGH21-EWASG",
				    "TOUGH21-T2VOC", 
		    "TOUGH21-TMVOC",                
		    "TREACT-V2-EOS1",          
		    "TREACT-V2-EOS2",        
		    "TREACT-V2-EOS3",    
		    "TREACT-V2-EOS4",    
		    "TREACT-V2-EOS7",    
		    "TREACT-V2-EOS9",      
		    "TREACT-V2-ECO2N",  
		    "TREACT-PITZER-EOS1",          
		    "TREACT-PITZER-EOS2",         
		    "TREACT-PITZER-EOS3",           
		    "TREACT-PITZER-EOS4",           
		    "TREACT-PITZER-EOS7",            
		    "TREACT-PITZER-EOS9",            
		    "TREACT-PITZER-ECO2N",                    
    };


    /**
     * Indexed by lt, so a native lt outside 0..7 makes callDelphiDLL throw
     * ArrayIndexOutOfBoundsException. The predicates treat indices 3 and 5 as maintenance types
     * and 4 and 6 as time-limited types.
     */
    static String[]  LicenseTypeNames	= {"Free Version", "Free Version", "Trial License", "Single License", "Time-Limited License",
						"Network License", "Network Time-Limited License", "Floating License"};

    public static final String DELPHI_TESTDLL_EXE = "TestDllProj.exe";
	public static boolean blnObjCreate = false;	
	public static boolean blnObjDestroy = true;
    public static boolean blnDoLicensing = false;	
	
	/**
	 * Equals the SHA-1 and HMAC-SHA1 output length, which checkSHA requires pbOut to match
	 * exactly.
	 */
	public static final int HashBufferSize = 20;
	/**
	 * Used as the HMAC key in checkSHA, encoded as UTF-8 bytes.
	 */
	public static final String shared = "{SHARED-SECRET-PLACEHOLDER}";
	public static final int MAXWORD = 65535;  // 2 ^ 16 -1 ... word is a unsigned 16-bit value
	public static final int gracePeriod = -14;
	
	
    /**
     * Maps each entry of LicenseNames to its license state; it is rebuilt in full on every
     * readProductLicense call.
     */
    public static HashMap<String, Boolean> productsLic = null;
    /**
     * Stays -1 until saveTypeAndDates runs, so every type predicate returns false before the first
     * check of the empty product name.
     */
    public static int d_licenseType = -1;
    /**
     * Comma-separated list of the products found licensed, for example "TOUGH, iTOUGH", built by
     * readProductLicense.
     */
    public static String d_optionStr = "";
    public static LocalDate d_maintExpireDate = null;
    public static LocalDate d_expirationDate = null;
    public static LocalDate d_delphiStartDate = LocalDate.parse("1899-12-30"); // Delphi TDateTime epoch
    public static String licenseTypeStr;


	/**
	 * Random value in 0..65534 set by the check methods; checkSHA formats it as at least two hex
	 * digits.
	 */
	public int chl;
	public int lt;				// index into LicenseTypeNames
	/**
	 * Native validation reports success only as the value 1.
	 */
	public int isValid;
	public int rsp;
	/**
	 * Day counts from the epoch in d_delphiStartDate, converted with delphiDateToLocal.
	 */
	public double expiration;
	public double maintExpirDate;
	/**
	 * Zero-padded copy of the product name handed to native code; the zero bytes mark where the
	 * name ends.
	 */
	public byte[] pbIn;
	/**
	 * Must hold the 20-byte response after MyValidateLicense, because checkSHA compares it with
	 * its own HMAC.
	 */
	public byte[] pbOut;
	private String pbStr;
	private String pbStrOut;
	/**
	 * Zero means no native object exists; createLicObj and destroyLicObj keep it in step with
	 * blnObjCreate.
	 */
	public static long nativeHandle = 0L; 
	
	static {
		System.loadLibrary("rwlicense");
	}
	
	public native static long LicObjCreate();				

	public native static void LicObjDestroy(long handle); 

	public native static void DoLicensing(long handle);				// License Dlg
	
	public native static void RemoveLicense(long handle);
	
	public native static void MyValidateLicense(long handle, RockWareLicense rockWareLicense);
	
	
	public static void createLicObj(int i) {
		// Creates the object only once, so repeated calls reuse the same handle.
		if ( nativeHandle == 0L ) {
			nativeHandle = LicObjCreate();
			blnObjCreate = true;	
		}
	}
		
	public static void destroyLicObj(int i) {
		
		// Resetting the handle to zero afterwards lets a later createLicObj build a new object
		// instead of reusing a freed one.
		if ( nativeHandle != 0L ) {
			LicObjDestroy(nativeHandle);
			nativeHandle = 0L;
			blnObjCreate = false;	
		}	
	}

	public static void removeLicense(int i) { 
		createLicObj(i);
		
        // Reached when the native create returned zero.
        if (nativeHandle == 0L) throw new IllegalStateException("License object not created");
			
		RemoveLicense( nativeHandle );
	}

	public void validate() {

		// Callers must run createLicObj first; validate never creates the object itself.
		if ( nativeHandle == 0L )  throw new IllegalStateException("License object not created");
			
		MyValidateLicense( nativeHandle, this );
	}


	/*
	* Get the PetraSim install folder from the registry.
	*/
	public static String getRWLDLLlocation() {

		String rwld = "";
		String rev = REVISION;
		String[] revComp = rev.split("\\.");

		try {
            String key = "HKLM\\SOFTWARE\\RockWare\\PetraSim";
            // With REVISION "2026.1.0630" this asks for the value named FilePath2026.
            String valueName = "FilePath" + revComp[0];
            ProcessBuilder pb = new ProcessBuilder(
                "reg", "query", key, "/v", valueName, "/reg:64"
            );
            pb.redirectErrorStream(true);
            Process p = pb.start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		
			String line;
			while ((line = r.readLine()) != null) {
				System.out.println("REG OUTPUT: " + line);

			    // reg query echoes the value name on the data line, in the form name, type, data,
			    // so only that line is parsed.
			    if (line.toLowerCase().contains(valueName.toLowerCase())) {
                    int typeIndex = line.indexOf("REG_SZ");
                    if (typeIndex != -1) {
                        // Value starts after REG_SZ + spaces
                        String value = line.substring(typeIndex + 6).trim();
                        if (!value.isEmpty()) {
                            String folder = new File(value).getParent();  // Java equivalent of FileDirectory(...)
                            if (folder != null) {
                                rwld = folder + File.separator;  // add separator
                                break;  // stop after first match
                            }
                        }
                    }
                }
			}
			
			r.close();
			p.waitFor();

		} catch (Exception e) {
			e.printStackTrace();
		}


		// Stays empty if the key is missing, no line matches or the process fails, so callers get
		// "" rather than an exception.
		return rwld;
	}


	public static void saveTypeAndDates(RockWareLicense rwl) {

		// These statics feed the isMaintenance and isTimeLimited predicates, which hold no state
		// of their own.
		d_licenseType = rwl.lt;
		d_maintExpireDate = delphiDateToLocal(rwl.maintExpirDate);
		d_expirationDate = delphiDateToLocal(rwl.expiration);
	}
	
	/** convert revision string to a date */
	public static LocalDate getRevisionDate(String revision) {
	
		String[] revArr = revision.split("\\.");

		// The third segment is MMDD, so "0315" yields month "03" and day "15". A segment shorter
		// than four digits makes parse throw.
		String mmStr = revArr[2].substring(0, 2);
		String ddStr = revArr[2].substring(2);

		LocalDate d = LocalDate.parse(revArr[0] + "-" + mmStr + "-" + ddStr);
		return d;
	}

	/** convert a Delphi double's fractional date to a LocalDate */
	public static LocalDate delphiDateToLocal(double days)
	{
		LocalDate delphiDate = LocalDate.parse("12/30/1899", DateTimeFormatter.ofPattern("MM/dd/yyyy"));
		// The long cast drops the fractional time of day, so 45000.75 counts as 45000 days.
		// Casting truncates toward zero, so -0.5 also becomes 0.
		return delphiDate.plusDays((long) days);
	}

	public static int getDaysRemaining(LocalDate d) {

		// Negative once d is in the past, and zero on the day itself.
		long between = ChronoUnit.DAYS.between(LocalDate.now(), d);

		return  (int)between;
	}
	
	public static void doLicensingWorks() {

		JFrame mf = Application.getApp().getMainFrame();
		// Sends the main window back so the native dialog is not hidden behind it; the window
		// comes forward again after the dialog returns.
		mf.toBack();

		createLicObj(1);
		DoLicensing(nativeHandle);
		// Runs after the dialog so that productsLic reflects any license the user just added or
		// removed.
		readProductLicense();

		mf.toFront();
	}
	
	public static String toSHA1(byte[] convertme) throws NoSuchAlgorithmException {
		
	    MessageDigest md = MessageDigest.getInstance("SHA-1");
	    // A 20-byte digest encodes to a 28-character Base64 string.
	    return Base64.getEncoder().encodeToString(md.digest(convertme));
	}
	
	public static byte[] encryptThisString(String input) {
	    try {
	    	byte[] test = new byte[20];
	        // getInstance() method is called with algorithm SHA-1
	        MessageDigest md = MessageDigest.getInstance("SHA-1");
	       
	        // digest() method is called
	        // to calculate message digest of the input string
	        // returned as array of byte
	        byte[] messageDigest = md.digest(input.getBytes(StandardCharsets.UTF_8));
	        for (int x = 0; x < messageDigest.length; x++) {
	        	test[x] = (byte) Byte.toUnsignedInt(messageDigest[x]);
	        	messageDigest[x] = (byte) Byte.toUnsignedInt(messageDigest[x]);
		    }
 
	        return messageDigest;
	    }
	 
	    // For specifying wrong message digest algorithms
	    catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException(e);
	    }
	}

	private static String getDateTime() {
		    // Create a DateFormatter object for displaying date in specified format.
		    SimpleDateFormat formatter = new SimpleDateFormat("MM/d/yyyy");

		     Date date = new Date();
		    return formatter.format(date);
	}

	public static String delphiDateStr(double days) {

		DateTimeFormatter df  = DateTimeFormatter.ofPattern("MM/dd/yyyy");
		// Gives an abbreviated month name with no space after the comma. The month text follows
		// the default locale.
		DateTimeFormatter fmt = DateTimeFormatter.ofPattern("MMM dd,yyyy");
		
		LocalDate delphiDate = LocalDate.parse("12/30/1899", df);
		return delphiDate.plusDays((long) days).format(fmt);
	}
		
	
	public RockWareLicense(int chl, int lt, int isValid, int rsp, String pbStr) {
		this.chl = chl;
		this.lt = lt;
		this.isValid = isValid;
		this.rsp = rsp;
		this.pbStr = pbStr;
		pbIn = new byte[HashBufferSize];
		pbOut = new byte[HashBufferSize] ;
		
		// Keeps only the low 8 bits of each char. Names longer than HashBufferSize (20) would
		// index past pbIn, so the longest name in LicenseNames (19 characters) still leaves one
		// zero terminator.
		for (int x = 0; x < pbStr.length(); x++) {
			pbIn[x] = (byte) pbStr.charAt(x);
	    }
	}

	
	
	public void setPbStrFromPb() {
		pbStr = "";
		// Stops at index 18, so at most 19 bytes are read even when no zero byte appears.
		for (int x = 0; x < pbIn.length-1; x++) {
			if (pbIn[x] == 0) {
				break;
			}
			pbStr = pbStr + (char) pbIn[x];
	    }
	}
	
	public void setPbStrFromPbOut() {
		pbStrOut = "";
		for (int x = 0; x < pbOut.length-1; x++) {
			if (pbOut[x] == 0) {
				break;
			}
			pbStrOut = pbStrOut + (char) pbOut[x];
	    }
	}
		
	public String getPbStr() {
		setPbStrFromPb();
		return pbStr;
	}

	public String getPbStrOut() {
		setPbStrFromPbOut();
		return pbStrOut;
	}
	
	public String getPbAsString() {

		 return Arrays.toString( pbIn );
	}
	
	public void printVars() {
		setPbStrFromPb();
	}
		
	/*
	* Verify the hmac-sha1 code returned by the native validation
	*/
	public static boolean checkSHA(RockWareLicense licObj) throws NoSuchAlgorithmException {

		int chl = licObj.chl;
		int rsp = licObj.rsp;
		int lt = licObj.lt;

		// "%02X" pads only to two digits: chl 0x1A2B gives "1A2B", rsp 5 gives "05" and lt 3 gives
		// "3". The joined text would then be "1A2B053" followed by the uppercased user and host
		// names.
		String chlStr = String.format("%02X", chl);
		String rspStr = String.format("%02X", rsp);
		String ltStr = String.format("%01X", lt);

		String user = System.getProperty("user.name");
		// A missing COMPUTERNAME adds nothing, so the HMAC then covers only the numbers and the
		// user name.
		String hostname = System.getenv().getOrDefault("COMPUTERNAME", "");

		String sha_data = chlStr + rspStr + ltStr + user.toUpperCase(Locale.ROOT) + hostname.toUpperCase(Locale.ROOT); 
		byte[] hash = computeHMAC_SHA1(sha_data, shared);
	
		byte[] pbOut = licObj.pbOut;
		// Any difference in length or in a single byte rejects the response.
		if (pbOut.length != hash.length)
			return false;
		for (int i = 0; i < pbOut.length; i++) 
			if ((hash[i] & 0xFF) != (pbOut[i] & 0xFF))
				return false;
		
		return true;
	}
	
	
	//method to generate the HMAC-SHA1
	private static byte[] computeHMAC_SHA1(String in, String secret) throws NoSuchAlgorithmException {
		
		Mac mac = Mac.getInstance("HmacSHA1");
		// The key bytes come from the UTF-8 encoding of secret, matching how the input text is
		// encoded.
		SecretKeySpec secretKeySpec = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1");
		    try {
		     
		    mac.init(secretKeySpec);
		  } catch (InvalidKeyException e) {
		    e.printStackTrace();
		  }
		    
		  return mac.doFinal(in.getBytes(StandardCharsets.UTF_8));	
	}

	
	public static LicenseManager.LicenseStatus callDelphiDLL( String assignProductName ) throws NoSuchAlgorithmException {
		LicenseManager.LicenseStatus xreturn = LicenseManager.LicenseStatus.NOT_FOUND;
		Random rand = new Random();
		// nextInt excludes its bound, so the challenge lies in 0..65534.
		int chl = rand.nextInt(MAXWORD);
		int lt = 0;
		int isValid = 0;
		int rsp = 0;

		createLicObj(2);

		RockWareLicense rockWareLicense = new RockWareLicense(  chl, 
								lt,
								isValid,
								rsp,
								assignProductName );
		MyValidateLicense( nativeHandle, rockWareLicense );

		// Only the general check with an empty product name records type and dates;
		// product-specific checks leave them unchanged.
		if (assignProductName == "") {
			saveTypeAndDates(rockWareLicense);
		}

		 boolean checkSHA = checkSHA(rockWareLicense);

		// Set whether or not validation succeeded.
		licenseTypeStr = LicenseTypeNames[rockWareLicense.lt]; // save me for later
		// Both conditions are needed: the native flag alone is not accepted without a matching
		// HMAC.
		if ( (rockWareLicense.isValid == 1) && checkSHA ) {
			
			xreturn = LicenseManager.LicenseStatus.IN_USE;
		}
		return xreturn;
	}



	/** return true if this is a maintenance license and the
	 *  version's revision date is after the maintenance expiration date. */
	public static boolean isMaintenanceExpired(String revision) {

		boolean itIs = false;
		// Needs d_maintExpireDate, which is set by saveTypeAndDates; without it these calls throw
		// NullPointerException.
		if (d_licenseType == 3 || d_licenseType == 5) {
			LocalDate rDate = getRevisionDate(revision);
			// Both dates move to the end of their month, so a revision late in the same month as
			// the maintenance end is not counted as expired.
			LocalDate rDate3 = rDate.withDayOfMonth(rDate.lengthOfMonth());
			LocalDate meDate = d_maintExpireDate.withDayOfMonth(d_maintExpireDate.lengthOfMonth());
			itIs = rDate3.isAfter(meDate);
		}
		return itIs;
	}


	public static boolean isMaintenanceButBadDate() {

		boolean badDate = false;
		if (d_licenseType == 3 || d_licenseType == 5) {
			// Returns true for these types when the date differs from the zero-day epoch, and
			// false when the date equals it.
			badDate = !d_maintExpireDate.isEqual(LocalDate.parse("1899-12-30"));
			if (!badDate) System. out.println("isMaintenanceButBadDate " + badDate);
		}
		return badDate;
	}


	public static boolean isNetworkMaintenanceButBadDate() {

		boolean netMaintAlertDate = false;
		if (d_licenseType == 5) {
			// Same test as isMaintenanceButBadDate, limited to type 5.
			netMaintAlertDate = !d_maintExpireDate.isEqual(LocalDate.parse("1899-12-30"));
			if (!netMaintAlertDate) System. out.println("isNetworkMaintenanceButBadDate " + netMaintAlertDate);
		}
		return netMaintAlertDate;
	}


	public static boolean isMaintenance() {

		boolean itIs = (d_licenseType == 3 || d_licenseType == 5);
		return itIs;
	}

	public static boolean isTimeLimited() {

		boolean itIs = (d_licenseType == 4 || d_licenseType == 6);
		return itIs;
	}

	public static boolean isTimeLimitedButBadDate() {

		boolean badDate = false;
		if (d_licenseType == 4 || d_licenseType == 6) {
			// True when the expiration date is anything other than the zero-day epoch.
			badDate = !d_expirationDate.isEqual(LocalDate.parse("1899-12-30"));
		}
		return badDate;
	}

	/** Return true if this is a time-limited license and it expires within 30 days. */
	public static boolean isTimeLimitedWarning() {

		boolean isClose = false;
		if (d_licenseType == 4 || d_licenseType == 6) {
			int daysRemaining = (int) ChronoUnit.DAYS.between(LocalDate.now(), d_expirationDate);
			// Also true once the date has passed: an expiration 10 days ago gives -10, which is at
			// most 30.
			isClose = daysRemaining <= 30;
		} 
		return isClose;
	}


	/** return true if it is a Time-Limited license and that license has expired. */
	public static boolean isTimeLimitedExpired() {

		boolean expired = false;
		if (d_licenseType == 4 || d_licenseType == 6) {		
			// Counts as expired only from the day after the expiration date.
			expired = LocalDate.now().isAfter(d_expirationDate);
		}	
		return expired;
	}

	/** Returns true when isRWLicensed is false; else runs the license check and returns whether it found a valid license. */
	public static boolean isAuthorized() {

		boolean isLic = false;

		if (LicenseManager.isRWLicensed == false) {
			return true;
		}


		try {
			// Any failure of the check, including a missing algorithm, leaves the result false.
			isLic = RockWareLicense.callDelphiDLL("") == LicenseManager.LicenseStatus.IN_USE;

			if (isLic == false) {
				System. out.println("isAuthorized " + isLic);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return isLic;
	}



	/** Launches TestDllProj.exe from the working directory with the License argument. */
	public static void run() throws NoSuchAlgorithmException {

		Process p = null;
		String userDir = System.getProperty("user.dir");
		// Builds a Windows-style path under the working directory.
		String exePath = userDir + "\\" + DELPHI_TESTDLL_EXE;

		// check if executable exists
		if (new File(exePath).exists() == false) {
			JOptionPane.showMessageDialog(null, exePath, "Missing executable file",
			JOptionPane.WARNING_MESSAGE);
			return;
		}

		// prepare command and argument
		Runtime rt = Runtime.getRuntime();
		String[] args = new String[] {exePath, "License"};

		try {

			// Starts the process without waiting for it or reading its output; a launch failure is
			// only printed.
			p = rt.exec(args);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static boolean delphiFindAcquiredLicenseByProduct(String assignProductName) throws NoSuchAlgorithmException {

		LicenseManager.LicenseStatus xreturn = LicenseManager.LicenseStatus.NOT_FOUND;

		Random rand = new Random();
		int chl = rand.nextInt(MAXWORD);
		int isValid = 0;
		int lt = 0;
		int rsp = 0;

		// Returns before any native object is created when testing is switched off.
		if (LicenseManager.testRWL == false) {	// skip test when not needed
			return false;
		}

		try { 
			// Native failures in create or validate are turned into a false result rather than
			// passed to the caller.
			createLicObj(4);
		} catch (Exception e) {
			System.out.println("Exception LicObjbCreate "  + e.getMessage());
			return false;
		}

		RockWareLicense rockWareLicense = new RockWareLicense(  chl, 
									lt,
									isValid,
									rsp,
									assignProductName );
		try {
			MyValidateLicense( nativeHandle, rockWareLicense );
		} catch (Exception e) {
			System.out.println("Exception MyValidateLicense "  + e.getMessage());
			return false;
		}

		if (assignProductName == "") {
			saveTypeAndDates(rockWareLicense);
		}

		 boolean checkSHA = checkSHA(rockWareLicense);

		// Uses the same challenge-response test as callDelphiDLL, but returns a boolean and leaves
		// licenseTypeStr unchanged.
		if ( (rockWareLicense.isValid == 1) && checkSHA == true ) {

				xreturn = LicenseManager.LicenseStatus.IN_USE;
		}

		return (xreturn == LicenseManager.LicenseStatus.IN_USE);
	}
	

 	/** Check every product in LicenseNames and record its state in productsLic. */
	public static void readProductLicense() {
		
		// Starts as true so the empty first entry is actually checked; if that check fails, every
		// later product gets false without a native call.
		LicenseManager.isRWLicensed = true;   // by default
		boolean onMP = false;
		boolean v;
		List<String> optionsUsed = new ArrayList<String>();
		if (productsLic == null) {
			productsLic = new HashMap<String, Boolean>();			// all products and their states
		}
		productsLic.clear();
		d_optionStr = "";
			
		for (String product : RockWareLicense.LicenseNames) {

			try {

				if (LicenseManager.isRWLicensed) {
					v = delphiFindAcquiredLicenseByProduct(product);
				} else {
					v = false;
				}
				
				if (!v && product.isEmpty())
					LicenseManager.isRWLicensed = false;		// could not find ANY license
				// Appended only when the product's own check succeeds, so EOS options inherited
				// from TOUGH2-MP below never appear in d_optionStr.
				if (v) {
					if (!optionsUsed.contains(product)) {
						if (!d_optionStr.isEmpty())
							d_optionStr += ", ";
						d_optionStr += product;
						optionsUsed.add(product);
					}
				}
				// "TOUGH2-MP-E" covers the EOS, ECO2N and EWASG entries but not "TOUGH2-MP-TMVOC",
				// which keeps its own result.
				if (product.equals("TOUGH2-MP"))
					onMP = v;
				else if (product.contains("TOUGH2-MP-E") && !v)
					v = onMP;		// TOUGH2-MP EOS options follow the TOUGH2-MP license
				productsLic.put(product, v);
				
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

    }
	
}
