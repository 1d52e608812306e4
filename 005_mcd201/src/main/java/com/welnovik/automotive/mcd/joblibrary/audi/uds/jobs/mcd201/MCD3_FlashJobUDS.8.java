package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashSecurities;
import asam.d.MCDDbFlashSecurity;
import asam.d.MCDException;
import asam.d.MCDValue;
import asam.job.FlashJobTemplate;
import java.util.Iterator;
import java.util.Map;

/**
 * This class keeps the per-service address and length format identifiers, along with checksum and
 * signature maps keyed by data block name. The readers below fill them from the SECURITY objects.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate
{

  
  /*#######################################################################*/
  /*                                                                       */
  /*------------------------------ Variables ------------------------------*/
  /*                                                                       */
  /*#######################################################################*/
  
  protected int logLevel = 0;
  
  protected String dbLocationName;

  // for RoutineControl/eraseMemory:
  protected byte LFID_EM;
  protected byte AFID_EM;
  // for RequestDownload:
  protected byte LFID_RD;
  protected byte AFID_RD;
  // for RoutineControl/checkMemory:
  protected byte LFID_CM;
  protected byte AFID_CM;
  // lengthInformation for RoutineControl/checkMemory, -1 if not known:
  protected short LI_CM = -1;

  /**
   * Keys are VALIDITY-FOR strings (data block names) and values are byte arrays; the field starts
   * as null.
   */
  protected Map flashwareChecksums = null;
  protected Map flashwareSignatures = null;


  /*#######################################################################*/
  /*                                                                       */
  /*------------------------ DATABASE READERS -----------------------------*/
  /*                                                                       */
  /*#######################################################################*/

  /**
   * Sets the Address/Length Format identifiers according to the parameter.
   * The parameter <tt>pDbFlashSecurities</tt> must not be <tt>null</tt>.
   * It must be a list of all SECURITY objects found in DB.
   *
   * <br> - check for Flash SECURITY with SECURITY-METHOD = ALFID
   * <br> - if it exists read out the ALFIDs from its FW-SIGNATURE,
   *        otherwise set them by the short name of the DB location
   * <br> - initialize instance variables 
   *          {@link #LFID_EM},
   *          {@link #AFID_EM},
   *          {@link #LFID_RD},
   *          {@link #AFID_RD},
   *          {@link #LFID_CM},
   *          {@link #AFID_CM},
   * <br> - initialize <tt>LI_CM</tt>
   *
   * @param pDbFlashSecurities
   *    a list of SECURITY objects of that section.
   * @return <tt>true</tt> if everything could be done successfully. <br>
   *         <tt>false</tt>, otherwise.
   */
  protected boolean readAddressAndLengthFormatIdentifiers(
      MCDDbFlashSecurities pDbFlashSecurities)
  {
    MCDDbFlashSecurity dbFlashSecurity =
      null;

    MCDValue securityMethodValue = null;
    int securityMethodDataType = -1;
    String securityMethod = null;
    MCDValue alfidFlashWareSignature = null;
    int alfidFlashWareSignatureDataType = -1;
    byte[] addressAndLengthFormatIdentifiers = null;
    String addressAndLengthFormatIdentifiersAsString = null;

    trace(true, "Entering readAddressAndLengthFormatIdentifiers(...).");
    long numberOfDbFlashSecurities;
    try
    {
      numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
    }
    catch( MCDException e )
    {
      fatal(true, "Error determining number of SECURITYS.");
      logThrowable(e);
      return false;
    }

    // The loop ends at the first SECURITY whose method is ALFID, because dbFlashSecurity stays
    // non-null only for that match. Every SECURITY before it must still pass the type checks, or
    // the whole read fails.
    for ( long i = 0;
          i < numberOfDbFlashSecurities && dbFlashSecurity == null;
          i++ )
    {
      try
      {
        dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
      }
      catch( MCDException e )
      {
        fatal(true, "Error reading SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      
      try
      {
        securityMethodValue = dbFlashSecurity.getSecurityMethod();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining MCD value of SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      try
      {
        securityMethodDataType = securityMethodValue.getDataType();
      }
      catch( MCDException e )
      {
        fatal(true, "Error getting data type of SECURITY-METHOD.");
        logThrowable(e);
        return false;
      }
      
      // The method value must have data type code 1 before it can be read as a string.
      // decodeMcdDataType turns the code into readable text only for the log.
      if ( securityMethodDataType
           != 1 )
      {
        fatal(true, "Expected data type of SECURITY-METHOD"
                  + " is: " + decodeMcdDataType(1));
        fatal(true, "Current  data type of SECURITY-METHOD"
                  + " is: " + decodeMcdDataType(securityMethodDataType));
        return false;
      }

      try
      {
        securityMethod = securityMethodValue.getValueAsString();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining value of SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }

      // Any other method resets the candidate to null so the loop goes on. After the loop, a
      // non-null value therefore means an ALFID SECURITY was found. The comparison ignores case,
      // so "alfid" also matches.
      if ( false == securityMethod.equalsIgnoreCase("ALFID") )
      {
        dbFlashSecurity = null;
      }
    }

    // This is also the path taken when the count is zero. The fallback only logs a warning and
    // carries on, so this branch never returns false.
    if ( dbFlashSecurity == null )
    {
      // no ALFID SECURITY found: derive the ALFIDs from the DB location
      warn(true, "Error locating addressAndLengthFormatIdentifiers " +
                  "(ALFIDs).");
      setALFIDbyShortName(dbLocationName);
    }
    else
    {
      try
      {
        alfidFlashWareSignature = dbFlashSecurity.getFlashwareSignature();
      }
      catch( MCDException e )
      {
        fatal(true, "Error reading ALFIDs (FW-SIGNATURE) from SECURITY.");
        logThrowable(e);
        return false;
      }
      try
      {
        alfidFlashWareSignatureDataType =
          alfidFlashWareSignature.getDataType();
      }
      catch( MCDException e )
      {
        fatal(true, "Error getting data type of FW-SIGNATURE.");
        logThrowable(e);
        return false;
      }

      // The ALFIDs are read as a byte field, so the FW-SIGNATURE must have data type code 3.
      if ( alfidFlashWareSignatureDataType
           != 3 )
      {
        fatal(true, "Expected data type of FW-SIGNATURE"
                  + " is: " + decodeMcdDataType(3));
        fatal(true, "Current  data type of FW-SIGNATURE"
                  + " is: " + decodeMcdDataType(alfidFlashWareSignatureDataType));
        return false;
      }
      
      try
      {
        addressAndLengthFormatIdentifiers =
          alfidFlashWareSignature.getBytefield();
      }
      catch( MCDException e )
      {
        fatal(true, "Error reading ALFIDs (byte[]) from SECURITY.");
        logThrowable(e);
        return false;
      }

      try
      {
        addressAndLengthFormatIdentifiersAsString =
          alfidFlashWareSignature.getValueAsString();
      }
      catch( MCDException e )
      {
        fatal(true, "Error reading ALFIDs (String) from SECURITY.");
        logThrowable(e);
        return false;
      }

      // The string form is read only to be logged; the field values come from the byte array.
      fatal(true, "ALFIDs are: " + addressAndLengthFormatIdentifiersAsString);

      // The FW-SIGNATURE holds exactly one byte per service, in the order eraseMemory,
      // RequestDownload, checkMemory. For example, a first byte of 0x24 gives LFID_EM 2 and
      // AFID_EM 4. On a wrong length the method returns before any field is assigned, so earlier
      // values stay.
      if ( addressAndLengthFormatIdentifiers.length != 3 )
      {
        warn(true, "Expected length of ALFIDs is: 3");
        warn(true, "Current  length of ALFIDs is: "
                   + addressAndLengthFormatIdentifiers.length);
        return false;
      }

      // high nibble: lengthFormatIdentifier, low nibble: addressFormatIdentifier
      LFID_EM = (byte)((addressAndLengthFormatIdentifiers[0] >> 4) & 0x0F);
      AFID_EM = (byte)(addressAndLengthFormatIdentifiers[0] & 0x0F);
      // The mask after the shift is needed because a byte is sign-extended before shifting. For
      // example, 0xF4 is -12, and -12 >> 4 gives -1; masking with 0x0F turns that into 15, while
      // the low nibble gives 4.
      LFID_RD = (byte)((addressAndLengthFormatIdentifiers[1] >> 4) & 0x0F);
      AFID_RD = (byte)(addressAndLengthFormatIdentifiers[1] & 0x0F);
      LFID_CM = (byte)((addressAndLengthFormatIdentifiers[2] >> 4) & 0x0F);
      AFID_CM = (byte)(addressAndLengthFormatIdentifiers[2] & 0x0F);
      // Resetting LI_CM to -1 means readFlashwareChecksums stores every checksum at its read
      // length. The fallback branch leaves LI_CM at whatever value it already had.
      LI_CM = -1;
    }

    // The resulting identifiers are logged only at log level 5 or higher.
    if ( logLevel >= 5 )
    {
      debug(true, "lengthFormatIdentifier  for RoutineControl/eraseMemory: "
                    + LFID_EM );
      debug(true, "addressFormatIdentifier for RoutineControl/eraseMemory: "
                    + AFID_EM );
      debug(true, "lengthFormatIdentifier  for RequestDownload           : "
                    + LFID_RD );
      debug(true, "addressFormatIdentifier for RequestDownload           : "
                    + AFID_RD );
      debug(true, "lengthFormatIdentifier  for RoutineControl/checkMemory: "
                    + LFID_CM );
      debug(true, "addressFormatIdentifier for RoutineControl/checkMemory: "
                    + AFID_CM );
      debug(true, "lengthInformation       for RoutineControl/checkMemory: "
                    + LI_CM );
    }
    trace(true, "Leaving readAddressAndLengthFormatIdentifiers(...).");
    return true;
  }


  /**
   * Reads all FW-CHECKSUM codes of corresponding MCD-2 flash SECURITYS.
   * Adds all read FW-CHECKSUMs to {@link #flashwareChecksums} after
   * they got adapted to LI_CM.
   * 
   * @param pDbFlashSecurities
   *    contains all SECURITY objects defined in database.
   * @return <tt>true</tt> if everything was ok.
   *         <tt>false</tt>, otherwise.
   */
  protected boolean readFlashwareChecksums(MCDDbFlashSecurities pDbFlashSecurities)
  {
    long numberOfDbFlashSecurities = 0;
    MCDDbFlashSecurity dbFlashSecurity = null;
    MCDValue securityMethodValue = null;
    int securityMethodDataType = -1;
    String securityMethod = null;
    MCDValue validityForValue = null;
    int validityForDataType = -1;
    String dataBlockName = null;
    MCDValue flashWareChecksumValue = null;
    int flashWareChecksumDataType = -1;
    byte[] currentFlashwareChecksum = null;

    trace(true, "Entering readFlashwareChecksums(...).");
    try
    {
      numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
    }
    catch( MCDException e )
    {
      fatal(true, "Error determining number of SECURITYS.");
      logThrowable(e);
      // On any failure the method returns false at once. Entries already added to
      // flashwareChecksums remain in the map.
      return false;
    }

    for ( long i = 0; i < numberOfDbFlashSecurities; i++ )
    {
      try
      {
        dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      try
      {
        securityMethodValue = dbFlashSecurity.getSecurityMethod();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining MCD value of SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      try
      {
        securityMethodDataType = securityMethodValue.getDataType();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining data type of SECURITY-METHOD "
                  + "for SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      
      if ( securityMethodDataType != 1 )
      {
        fatal(true, "Expected data type of SECURITY-METHOD"
                  + " is: " + decodeMcdDataType(1));
        fatal(true, "Current  data type of SECURITY-METHOD"
                  + " is: " + decodeMcdDataType(securityMethodDataType));
        return false;
      }
      try
      {
        securityMethod = securityMethodValue.getValueAsString();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining value of SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
  
      // SA2 and ALFID SECURITYs carry no data-block checksum and are skipped, ignoring case. Every
      // other method, SIG ones included, goes on to read VALIDITY-FOR and a checksum.
      if (   !(securityMethod.equalsIgnoreCase("SA2"))
          && !(securityMethod.equalsIgnoreCase("ALFID")) )
      {
        try
        {
          validityForValue = dbFlashSecurity.getValidity();
        }
        catch( MCDException e )
        {
          fatal(true, "Error determining MCD value of VALIDITY-FOR for "
                    + "SECURITY with index " + i + ".");
          logThrowable(e);
          return false;
        }
        try
        {
          validityForDataType = validityForValue.getDataType();
        }
        catch( MCDException e )
        {
          fatal(true, "Error determining data type of VALIDITY-FOR for "
                    + "SECURITY with index " + i + ".");
          logThrowable(e);
          return false;
        }
        
        if ( validityForDataType != 1 )
        {
          fatal(true, "Expected data type of VALIDITY-FOR"
                    + " is: " + decodeMcdDataType(1));
          fatal(true, "Current  data type of VALIDITY-FOR"
                    + " is: " + decodeMcdDataType(validityForDataType));
          return false;
        }
        try
        {
          dataBlockName = validityForValue.getValueAsString();
        }
        catch( MCDException e )
        {
          fatal(true, "Error determining value of VALIDITY-FOR for "
                    + "SECURITY with index " + i + ".");
          logThrowable(e);
          return false;
        }

        debug(true, "Found SECURITY for DATABLOCK \"" + dataBlockName + "\".");

        // signed data blocks do not necessarily need a FW-CHECKSUM
        try
        {
          flashWareChecksumValue = dbFlashSecurity.getFlashwareChecksum();
          debug(true, "Found FW-CHECKSUM for DATABLOCK \"" + dataBlockName + "\".");

          try
          {
            flashWareChecksumDataType = flashWareChecksumValue.getDataType();
          }
          catch( MCDException e )
          {
            // Setting -1 forces the type-mismatch branch below. That branch is only reached for
            // SIG methods, because non-SIG methods have already returned. It logs the mismatch and
            // keeps the empty checksum.
            flashWareChecksumDataType = -1;
            warn( true, "Found no FW-CHECKSUM"
                        + " for SECURITY with index " + i + "." );

            // Only the first three characters are compared, ignoring case, so any method name that
            // begins with SIG counts as signed.
            if ( !(securityMethod.substring(0,3).equalsIgnoreCase("SIG")) )
            {
              fatal( true,
                     "Error determining data type"
                         + " of FW-CHECKSUM"
                         + " for unsigned data block \"" + dataBlockName + "\"."
                   );
              logThrowable(e);
              return false;
            }
            else
            {
              debug( true,
                     "Ignoring missing FW-CHECKSUM"
                         + " for signed data block \"" + dataBlockName + "\""
                         + " since it does not neccessarily need one."
                   );
              currentFlashwareChecksum = new byte[0];
            }
          }

          // A FW-CHECKSUM is read as a byte field only when its data type code is 3.
          if ( flashWareChecksumDataType != 3 )
          {
            warn(true, "TYPE of FW-CHECKSUM does not match expected TYPE!");
            warn(true, "- expected data type of FW-CHECKSUM is: " +
                       decodeMcdDataType(3));
            warn(true, "- current  data type of FW-CHECKSUM is: "
                       + decodeMcdDataType(flashWareChecksumDataType));

            if ( !(securityMethod.substring(0,3).equalsIgnoreCase("SIG")) )
            {
              fatal( true,
                     "Error determining data type of FW-CHECKSUM"
                         + " for unsigned data block \"" + dataBlockName + "\""
                         + " due to TYPE mismatch of the FW-CHECKSUM."
                   );
              return false;
            }
            else
            {
              debug( true,
                       "Ignoring data type mismatch of FW-CHECKSUM"
                         + " for signed data block \"" + dataBlockName + "\""
                         + " since it does not neccessarily need a FW-CHECKSUM."
                   );
              currentFlashwareChecksum = new byte[0];
            }
          }
          else
          {
            try
            {
              currentFlashwareChecksum = flashWareChecksumValue.getBytefield();
            }
            catch( MCDException e )
            {
              fatal(true, "Error reading value of FW-CHECKSUM "
                        + "for SECURITY with index " + i + ".");
              logThrowable(e);
              return false;
            }
          }
        }
        catch (MCDException e)
        {
          // A missing FW-CHECKSUM is only tolerated for SIG methods. For them, an empty array is
          // stored under the block name, so the block still gets a map entry.
          if ( !(securityMethod.substring(0,3).equalsIgnoreCase("SIG")) )
          {
            fatal( true,
                   "Error reading MCD value of FW-CHECKSUM"
                       + " for SECURITY with index " + i + "."
                 );
            logThrowable(e);
            return false;
          }
          else
          {
            warn( true,
                   "Found no FW-CHECKSUM"
                     + " for SECURITY with index " + i + "."
                );
            currentFlashwareChecksum = new byte[0];
          }
        }

        debug(true, "currentFlashwareChecksum.length: " +
                    currentFlashwareChecksum.length);
        debug(true, "lengthInformation: " + LI_CM);
        // The padding uses the value LI_CM has when this method runs. With -1 every checksum is
        // stored as read, including the empty arrays kept for SIG blocks.
        if ( LI_CM != -1 )
        {
          if ( currentFlashwareChecksum.length != LI_CM )
          {
            warn(true, "Adapting FW-CHECKSUM to lengthInformation " +
                       "- check your ECU-MEM container for correct length!!!");
    
            // right-align the checksum in a zero-filled array of length LI_CM
            byte[] newFlashwareChecksum = null;
            newFlashwareChecksum = new byte[LI_CM];
            for ( int j = 0; j < LI_CM; j++ )
            {
              newFlashwareChecksum[j] = 0;
            }
            // The copy works backwards from the last byte. With LI_CM 4 and checksum {0xAB, 0xCD},
            // the result is {0, 0, 0xAB, 0xCD}. A 6-byte checksum keeps only its last 4 bytes, so
            // the leading bytes are dropped.
            for ( int j = 0;
                      (j < newFlashwareChecksum.length)
                   && (j < currentFlashwareChecksum.length);
                  j++ )
            {
              newFlashwareChecksum[newFlashwareChecksum.length - 1 - j] =
              currentFlashwareChecksum[currentFlashwareChecksum.length - 1 - j];
            }
  
            // add FW checksum to structure
            flashwareChecksums.put(dataBlockName, newFlashwareChecksum);
          }
          else
          {
            flashwareChecksums.put(dataBlockName, currentFlashwareChecksum);
          }
        } // if lI exists
        else
        {
          // flashwareChecksums starts as null and must hold a map before this method runs. A
          // second SECURITY with the same VALIDITY-FOR replaces the earlier entry.
          flashwareChecksums.put(dataBlockName, currentFlashwareChecksum);
        }
      }

      // This listing sits inside the SECURITY loop, so it logs the whole map again after each
      // SECURITY.
      Iterator iterator = flashwareChecksums.keySet().iterator();
      while( iterator.hasNext() )
      {
        debug(true, "FW-CHECKSUM map contains DATABLOCK: "
                      + ((String)(iterator.next())));
      }
    }

    trace(true, "Leaving readFlashwareChecksums(...).");
    return true;
  }


  /**
   * Reads all FW-SIGNATURE codes of corresponding MCD-2 flash SECURITYS.
   * Adds all read FW-SIGNATUREs to {@link #flashwareSignatures}.
   *
   * @param pDbFlashSecurities
   *    contains all SECURITY objects defined in database.
   * @return <tt>true</tt> if everything was ok.
   *         <tt>false</tt>, otherwise.
   */
  protected boolean readFlashwareSignatures(MCDDbFlashSecurities pDbFlashSecurities)
  {
    long numberOfDbFlashSecurities = 0;
    MCDDbFlashSecurity dbFlashSecurity = null;
    MCDValue securityMethodValue = null;
    int securityMethodDataType = -1;
    String securityMethod = null;
    MCDValue validityForValue = null;
    int validityForDataType = -1;
    String dataBlockName = null;
    MCDValue flashWareSignatureValue = null;
    int flashWareSignatureDataType = -1;
    byte[] currentFlashwareSignature = null;

    trace(true, "Entering readFlashwareSignatures(...).");
    try
    {
      numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
    }
    catch( MCDException e )
    {
      fatal(true, "Error determining number of SECURITYS.");
      logThrowable(e);
      // On any failure the method returns false at once. Signatures already added to
      // flashwareSignatures remain in the map.
      return false;
    }

    for ( long i = 0; i < numberOfDbFlashSecurities; i++ )
    {
      try
      {
        dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }

      try
      {
        securityMethodValue = dbFlashSecurity.getSecurityMethod();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining MCD value of SECURITY-METHOD "
                  + "of SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      try
      {
        securityMethodDataType = securityMethodValue.getDataType();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining data type of SECURITY-METHOD for "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      
      if ( securityMethodDataType != 1 )
      {
        fatal(true, "Expected data type of SECURITY-METHOD"
                  + " is: " + decodeMcdDataType(1));
        fatal(true, "Current  data type of SECURITY-METHOD"
                  + " is: " + decodeMcdDataType(securityMethodDataType));
        return false;
      }
      try
      {
        securityMethod = securityMethodValue.getValueAsString();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining value of SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }

      // Unlike the checksum reader, only SIG methods are read here. For them a FW-SIGNATURE is
      // mandatory: if it is missing or has the wrong type, the whole read fails instead of storing
      // an empty array.
      if ( !(securityMethod.substring(0,3).equalsIgnoreCase("SIG")) )
      {
        continue;
      }

      // only SIG methods carry a FW-SIGNATURE to be read into our list
      try
      {
        validityForValue = dbFlashSecurity.getValidity();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining MCD value of VALIDITY-FOR for "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      try
      {
        validityForDataType = validityForValue.getDataType();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining data type of VALIDITY-FOR for "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      
      // VALIDITY-FOR must have data type code 1 before it can be read as the block name.
      if ( validityForDataType != 1 )
      {
        fatal(true, "Expected data type of VALIDITY-FOR"
                  + " is: " + decodeMcdDataType(1));
        fatal(true, "Current  data type of VALIDITY-FOR"
                  + " is: " + decodeMcdDataType(validityForDataType));
        return false;
      }
      try
      {
        dataBlockName = validityForValue.getValueAsString();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining value of VALIDITY-FOR for "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }

      debug(true, "Found SECURITY for DATABLOCK \"" + dataBlockName + "\".");
      try
      {
        flashWareSignatureValue = dbFlashSecurity.getFlashwareSignature();
        debug(true, "Found FW-SIGNATURE for DATABLOCK \"" + dataBlockName + "\".");
      }
      catch( MCDException e )
      {
        fatal(true, "Error reading MCD value of FW-SIGNATURE for "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      try
      {
        flashWareSignatureDataType = flashWareSignatureValue.getDataType();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining data type of FW-SIGNATURE "
                  + "for SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }

      if ( flashWareSignatureDataType != 3 )
      {
        fatal(true, "Expected data type of FW-SIGNATURE is: " +
                    decodeMcdDataType(3));
        fatal(true, "Current  data type of FW-SIGNATURE is: "
                    + decodeMcdDataType(flashWareSignatureDataType));
        return false;
      }
      try
      {
        currentFlashwareSignature = flashWareSignatureValue.getBytefield();
      }
      catch( MCDException e )
      {
        fatal(true, "Error reading value of FW-SIGNATURE for "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      
      debug(true, "Length of FW-SIGNATURE is "
                  + currentFlashwareSignature.length + ".");

      // add FW signature to structure
      flashwareSignatures.put(dataBlockName, currentFlashwareSignature);
    }

    Iterator iterator = flashwareSignatures.keySet().iterator();
    while( iterator.hasNext() )
    {
      debug(true, "FW-SIGNATURE map contains DATABLOCK: "
                    + ((String)(iterator.next())));
    }

    trace(true, "Leaving readFlashwareSignatures(...).");
    return true;
  }
}
