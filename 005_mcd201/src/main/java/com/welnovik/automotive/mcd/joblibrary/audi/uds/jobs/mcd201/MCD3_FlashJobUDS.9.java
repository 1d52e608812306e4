package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDDbFlashData;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDDbFlashFilter;
import asam.d.MCDDbFlashFilters;
import asam.d.MCDDbFlashIdent;
import asam.d.MCDDbFlashIdents;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbFlashSegments;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDValue;
import asam.job.FlashJobTemplate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Flash job state shared by its helpers. readDataBlocks fills the per-block arrays below, each
 * sized to the DATABLOCK count and indexed by block; segment arrays are then indexed by block and
 * segment. prepareProtocolParameterSet saves the COMPARAM values to be restored later. A failed
 * read ends with a false return or 1, and whatever was filled before the failure stays set.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate {
	
	protected int logLevel = 0;
	
	protected MCDLogicalLink logicalLink = null;
	
	// MCD-2D database/ECU
	//-----------------------------
	
	  /**
     * Location name of MCD-2D database loaded for this ECU variant
     */
    protected String dbLocationName;
	
	/**
	 * Is set to <code>true</code> if the PDU-API firmware with ISO 22900-2 COMPARAMs
	 * is used. It is set to <code>false</code> if the EIDBSS firmware with proprietary
	 * COMPARAMs is used.
	 */
	protected boolean isPduApiUsed = false;
	
	/**
	 * Is set to <code>true</code> if the COMPARAM CP_ModifyTiming has the value
	 * "Enabled", <code>false</code> otherwise.
	 */
	protected boolean isModifyTimingEnabled = false;
    
    
    // COMPARAMs and TELs
    //-----------------------------
    
    /**
     * Old value of number of error repetitions which is saved at the beginning and
     * restored at the end of a flash job. It is set to zero initially.
     */
    protected long savedNumberOfErrorRepetitions = 0;
    
    /**
     * Old value of the standard timing parameter P2, which is saved at the beginning
     * and restored at the end of a flash job. It is set to zero initially.
     */
    protected long savedStandTiminP2Serve = 0;
    
    /**
     * Old value of the extended timing parameter P2*, which is saved at the beginning
     * and restored at the end of a flash job. It is set to zero initially.
     */
    protected long savedExtenTiminP2Serve = 0;
    
    /**
     * Old value of CAN P3 timer parameter P3_Client_Phys, which is saved at the
     * beginning and restored at the end of a flash job. It is set to zero initially.
     */
    protected long savedP3CanClientPhys = 0;
    
    /**
     * Old value of CAN P3 timer parameter P3_Client_Func, which is saved at the
     * beginning and restored at the end of a flash job. It is set to zero initially.
     */
    protected long savedP3CanClientFunc = 0;
    
    
    /**
     * Old value of CAN transmission time, which is saved at the beginning
     * and restored at the end of a flash job. It is set to zero initially.
     */
    protected long savedCanTransmissionTime = 0;
    
    /**
     * Old value of the EIDBSS COMPARAM RequestTime.
     */
    private long savedRequestTime = 0;
    
    
    // Variables for storing parameters, jobs and info from the ECU description file
    //--------------------------------------------------------------------------------

    /**
     * Is set to <code>true</code> if the BDM will be flashed and <code>false</code>
     * if a normal ECU will be flashed.
     */
	  protected boolean targetEcuIsBdm = false;
	  
	  /**
	   * Diagnostic address of target ECU
	   */
	  protected byte diagnosticAddress = 0x00;
	  
    
    /**
     * Specified list of IDENTs expected to be found on the ECU
     */
    protected MCDDbFlashIdents dbExpectedIdents = null;
    
    
    /**
     * Number of datablocks in this MCD-2D database. It is set during initialization.
     */
    protected int numberOfDataBlocks = 0;
    
    
    /**
     * Parsed DATABLOCKS. Datablocks are read during initialization.
     */
    private MCDDbFlashDataBlock dbDataBlocks[] = null;
    /**
     * Maps each DATABLOCK object to its SHORT-NAME; it is filled in readDataBlockByIndex.
     */
    private Map dataBlockShortNames = null;
    
    
    /**
     * Datablock types. They are read during initialization.
     */
    protected String[] dataBlockType = null;
    
    
    /**
     * Parsed OWN-IDENTs of the datablocks. They are read during initialization.
     */
    protected MCDDbFlashIdents[] dbOwnIdents = null;
    protected MCDDbFlashIdent[][] dbOwnIdent = null;
    protected MCDDbIdentDescription[][] dbOwnIdentDescription = null;
    
    
    
    /**
     * Maps with Short Name keys and byte array values containing parsed FW-CHECKSUMs or
     * FW-SIGNATUREs for datablocks. They are read during initialization.
     */
    protected Map flashwareChecksums = null;
    /**
     * Both maps must be non-null before readDataBlocks runs, because DRIVER and DATA blocks look
     * their SHORT-NAME up in them.
     */
    protected Map flashwareSignatures = null;
    
    /**
     * Flashware Checksums and Signatures of the datablocks matching the data blocks. They
     * are read during initialization and are in turn read from the flashwareChecksums and
     * flashwareSignatures by ShortName of the data blocks.
     * 
     * WARNING: May be null or contain null values if an error is encountered or a checksum
     * or signature is not found in the ODX database!
     */
    protected byte[][] flashwareChecksum = null;
    /**
     * readDataBlockByIndex stores signatures in flashwareChecksum as well, so that array holds
     * whichever value was found; this array is allocated there but never filled.
     */
    protected byte[][] flashwareSignature = null;
    
    
    
    /**
     * Parsed FILTERS of the datablocks. They are read during initialization.
     * */
    protected MCDDbFlashFilters[] dbFlashFilters = null;
    protected MCDDbFlashFilter[][] dbFlashFilter = null;
    protected long[][] dbFlashFilterStart = null;
    /**
     * Only the outer, per-block dimension is allocated in readDataBlocks.
     */
    protected long[][] dbFlashFilterSize = null;
    
    
    /**
     * Parsed SEGMENTS and binary data of the datablocks. They are read during initialization.
     */
    protected int[] numberOfFlashSegments = null;
    protected MCDDbFlashSegments[] dbFlashSegments = null;
    protected MCDDbFlashSegment[][] dbFlashSegment = null;
    
    
    protected long[][] sourceStartAddress = null;
    protected long[][] uncompressedSize = null;
    /**
     * An inner array here exists only for non-ERASE blocks whose compression method is not
     * "Uncompressed"; otherwise it is null.
     */
    protected long[][] compressedSize = null;
    
    
    protected MCDDbFlashData[] dbFlashData = null;
    /** The data formats of the datablocks; only the BINARY format is supported */
    protected int[] flashDataFormat = null;

    /** The compression method of the datablocks */
    protected String[] compressionMethod = null;
    /** The encryption method of the datablocks */
    protected String[] encryptionMethod = null;


	  /**
	   * Indexed by block, segment and byte; null for ERASE blocks.
	   */
	  protected byte[][][] binaryData = null;
    
    
    /**
     * Sum of stored segment byte lengths over all non-ERASE blocks.
     */
    protected int totalNumberOfBytesToTransfer = 0;



    // ISO 22900-2 API Variables
    //-----------------------------
    
    protected MCDProtocolParameterSet protocolParameterSet = null;

    /**
     * Set by prepareProtocolParameterSet; it lists the request parameters of the protocol
     * parameter set.
     */
    private MCDRequestParameters protocolParameters = null;

    /** Maximum transfer data block length of the transport layer */
    protected long maximumBlockSizeTransportLayer = 0;
    
    
    /**
     * Read data blocks from ECU Description File during initialization.
     * 
     * Note that it needs the FW-CHECKSUMS and FW-SIGNATURES, which must have
     * already been parsed and saved in the flashwareChecksums and flashwareSignatures
     * maps.
     */
    protected boolean readDataBlocks(MCDDbFlashSession pDbFlashSession)
    {
      // Fills the per-block arrays in block order and stops at the first block that fails. With
      // zero DATABLOCKs it allocates empty arrays and returns true.
      MCDDbFlashDataBlocks dbFlashDataBlocks = null;

      trace(true, "Entering readDataBlocks(...).");
      
      
      // Read root node DATABLOCKS
      //--------------------------------------
      
      // Get root node DATABLOCKS from MCD-2D database
      try {
        dbFlashDataBlocks = pDbFlashSession.getDbDataBlocks();
      } catch (MCDException mcde) {
        debug(true, "Error reading DATABLOCKS.");
        logThrowable(mcde);
        return false;
      }
      
      // Determine number of DATABLOCKS
      try {
        // The long count is narrowed to int because it sizes every per-block array.
        numberOfDataBlocks = (int)dbFlashDataBlocks.getCount();
      } catch (MCDException mcde) {
        debug(true, "Error determining number of DATABLOCKS.");
        logThrowable(mcde);
        return false;
      }
      
      // Initialize all internal fields indexed by datablocks
      
      // Data block to Short Name mapping
      dataBlockShortNames = new HashMap();
      // Parsed Data Blocks indexed by data block
      dbDataBlocks = new MCDDbFlashDataBlock[numberOfDataBlocks];
      // Data block types read from Data Blocks
      dataBlockType = new String[numberOfDataBlocks];
      // Parsed DATA fields indexed by data block
      dbFlashData = new MCDDbFlashData[numberOfDataBlocks];
      // Flash data parsed for formatting information indexed by data block
      flashDataFormat = new int[numberOfDataBlocks];
      // Counts of flash segments indexed by data block
      numberOfFlashSegments = new int[numberOfDataBlocks];
      // Compression methods indexed by data block
      compressionMethod = new String[numberOfDataBlocks];
      // Encryption methods indexed by data block
      encryptionMethod = new String[numberOfDataBlocks];
      // Data block filters indexed by data block
      dbFlashFilters = new MCDDbFlashFilters[numberOfDataBlocks];
      // Data block filter data indexed by data block and filter index
      dbFlashFilter = new MCDDbFlashFilter[numberOfDataBlocks][];
      dbFlashFilterStart = new long[numberOfDataBlocks][];
      dbFlashFilterSize = new long[numberOfDataBlocks][];
      // Flash segments indexed by data block
      dbFlashSegments = new MCDDbFlashSegments[numberOfDataBlocks];
      // Flash segment data indexed by data block and segment index
      dbFlashSegment = new MCDDbFlashSegment[numberOfDataBlocks][];
      sourceStartAddress = new long[numberOfDataBlocks][];
      uncompressedSize = new long[numberOfDataBlocks][];
      compressedSize = new long[numberOfDataBlocks][];
      // Flash segment binary data indexed by data block and segment index
      binaryData = new byte[numberOfDataBlocks][][];
      // Own IDENTs of each data block from the ECU Description File
      dbOwnIdents = new MCDDbFlashIdents[numberOfDataBlocks];
      dbOwnIdentDescription = new MCDDbIdentDescription[numberOfDataBlocks][];
      // Flashware checksums of data blocks
      flashwareChecksum = new byte[numberOfDataBlocks][];
      // Flashware signatures of data blocks
      flashwareSignature = new byte[numberOfDataBlocks][];

      // Loop through DATABLOCKS
      for (int i=0; i < numberOfDataBlocks; i++) {
        debug(true, "Reading block " + i + ".");
        // A later block is never read once an earlier one fails, so its slots stay null.
        if (false == readDataBlockByIndex(dbFlashDataBlocks, i)) {
          debug(true, "Error reading DATABLOCK with index " + i + ".");
          return false;
        }
      }

      debug(true, "Total number of bytes to transfer: " + totalNumberOfBytesToTransfer);

      trace(true, "Leaving readDataBlocks(...).");
      
      return true;      
    }
    
    
    /**
     * Read a data block by index
     * 
     * @param pDbFlashDataBlocks - MCDDbFlashDataBlocks object representing the DATABLOCKS root-node
     * @param pIndex - data block index of block to read
     */
    protected boolean readDataBlockByIndex(MCDDbFlashDataBlocks pDbFlashDataBlocks, int pIndex) {

      // DATABLOCK ShortName
      String dataBlockName = null;
      
      // Flashware checksum or signature
      byte[] fwChecksum = null;      
      
      trace(true, "Entering readDataBlockByIndex(...).");
      
      
      // Read DATABLOCK
      //---------------------
      
      // Read DATABLOCK with given index
      try {
        dbDataBlocks[pIndex] = pDbFlashDataBlocks.getItemByIndex(pIndex);
      } catch (MCDException mcde) {
        debug(true, "Error reading DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }
      
      
      // Read type of data block
      try {
        dataBlockType[pIndex] = dbDataBlocks[pIndex].getDataBlockType();
      } catch (MCDException mcde) {
        debug(true, "Error determining TYPE of DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }
      
      
      // Read ShortName of data block to get its FW-CHECKSUM or FW-SIGNATURE
      try {
        dataBlockName = dbDataBlocks[pIndex].getShortName();
      } catch (MCDException mcde) {
        debug(true, "Error determining SHORT-NAME of DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }
      // Keyed by the block object, not the index.
      dataBlockShortNames.put(dbDataBlocks[pIndex], dataBlockName);
      
      
      // Read FW-CHECKSUM or FW-SIGNATURE
      if (dataBlockType[pIndex].equalsIgnoreCase("DRIVER") || dataBlockType[pIndex].equalsIgnoreCase("DATA")) {
        
          // Logs every key first; this dereferences flashwareChecksums, so the map must be set
          // even for databases without checksums.
          Iterator i = flashwareChecksums.keySet().iterator();
          while (i.hasNext()) {
            debug(true, "FW-CHECKSUM map contains DATABLOCK: " + ((String)i.next()));
          }
        
        
        // Read FW-CHECKSUM from map
        if (true == flashwareChecksums.containsKey(dataBlockName)) {
          // A CHECKSUM entry takes precedence: the signature map is consulted only when the name
          // is absent from the checksum map. Blocks of types other than DRIVER or DATA leave
          // flashwareChecksum[pIndex] null.
          fwChecksum = (byte[])flashwareChecksums.get(dataBlockName);
          if (null != fwChecksum) {
            
            // Save FW-CHECKSUM with data block
            flashwareChecksum[pIndex] = fwChecksum;
            
          } else {
            error(true, "Internal error getting FW-CHECKSUM of DATABLOCK \"" + dataBlockName + "\".");
            // Continue for EV_KombiVW databases
            if (dbLocationName.startsWith("EV_KombiVW")) {
            }
            else {
            // TODO: An exception should be thrown here or we could get some ugly crashes further down!
            return false;
            }
          }
          
          
        // Read FW-SIGNATURE from map
        } else if (true == flashwareSignatures.containsKey(dataBlockName)) {
          // The signature goes into flashwareChecksum, the same slot a checksum would use.
          fwChecksum = (byte[])flashwareSignatures.get(dataBlockName);
          if (null != fwChecksum) {

            // Save FW-SIGNATURE with data block
            flashwareChecksum[pIndex] = fwChecksum;
            
          } else {
            error(true, "Internal error getting FW-SIGNATURE of DATABLOCK \"" + dataBlockName + "\".");
            // Fail only for EV_KombiVW databases
            if (dbLocationName.startsWith("EV_KombiVW")) {
            return false;
            }
          }
        }
      }
      
      
      // Read FLASHDATA for data block
      try {
         dbFlashData[pIndex] = dbDataBlocks[pIndex].getDbFlashData();
      } catch (MCDException mcde) {
        debug(true, "Error reading FLASHDATA for DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }
      
      
      // Read FILTERS of data block
      try {
        // A missing FILTERS node is only logged and leaves dbFlashFilters[pIndex] null, while the
        // block read still succeeds.
        dbFlashFilters[pIndex] = dbDataBlocks[pIndex].getDbFlashFilters();
      } catch (MCDException mcde) {
        // No FILTERS found in this data block. Ignore.
      	debug(true, "Error reading FILTERS for DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);        
      }
      
      
      // Read SEGMENTS of data block
      try {
        dbFlashSegments[pIndex] = dbDataBlocks[pIndex].getDbFlashSegments();
      } catch (MCDException mcde) {
        debug(true, "Error reading SEGMENTS for DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }

      
      // Read formatting information from flash data of datablock
      //-------------------------------------------------------------------------------------------
      if (false == readFlashDataByDataBlockIndex(pIndex)) {
        // This must run before the segment read, which branches on the compression method set
        // here.
        debug(true, "Error reading FLASHDATA of DATABLOCK " + pIndex + ".");
        return false;
      }
      
      
      // Read SEGMENTS of FLASHDATA
      //------------------------------------------------------------
      if (false == readFlashSegmentsByDataBlockIndex(pIndex)) {
        debug(true, "Error reading SEGMENTS of DATABLOCK " + pIndex + ".");
        return false;
      }
      
      
      trace(true, "Leaving readDataBlockByIndex(...).");
      
      return true;
    }
    
    
    /**
     * Reads formatting information from flash data of a data block
     * 
     * @param pIndex - index of data block
     * 
     * @return <code>true</code> - Flash data read successfully
     *         <code>false</code> - Flash data could not be read successfully
     */
    protected boolean readFlashDataByDataBlockIndex(int pIndex) {
    
      // The encryption and compression method; the method bytes stay -1 until decoded
      byte[] encryptionCompressionMethod = null;          
      byte compressMethod = -1;
      byte encryptMethod = -1;

      trace(true, "Entering readFlashDataByDataBlockIndex(...).");
      
      
      // Read data format
      try {
        // Any DATAFORMAT other than 27393 (BINARY) makes the block, and so the whole read, fail.
        flashDataFormat[pIndex] = dbFlashData[pIndex].getDataFormat();
      } catch (MCDException mcde) {
        fatal(true, "Error reading DATAFORMAT of DATABLOCK with index " + pIndex);
        logThrowable(mcde);
        return false;
      }
      
      // 27393 is the BINARY data format
      if (flashDataFormat[pIndex] != 27393) {
        fatal(true, "DATAFORMAT of DATABLOCK with index " + pIndex + " is *not* \"BINARY\".");
        return false;
      }
      

      // Read encryption and compression method from FLASHDATA for data block  
      try {
         // Exactly one byte is expected, with compression in the upper nibble and encryption in
         // the lower.
         encryptionCompressionMethod = dbFlashData[pIndex].getEncryptionCompressionMethod().getBytefield(); 
         
         debug(true, "Read ENCRYPT-COMPRESS-METHOD: " + byteArray2String(encryptionCompressionMethod));
         
         
       } catch (MCDException mcde) {
    	  warn(true, "Error reading ENCRYPT-COMPRESS-METHOD of DATABLOCK with index "
              + pIndex + " - assuming Uncompressed/Unencrypted!"); 
    	  // When the method cannot be read, the block counts as uncompressed, so no compressed
    	  // sizes are read for its segments later.
    	  compressionMethod[pIndex] = "Uncompressed";
    	  encryptionMethod[pIndex] = "Unencrypted";  
          return true;
      }
      
      // Sanity check
      if (encryptionCompressionMethod.length != 1) {
        debug(true, "ENCRYPT-COMPRESS-METHOD has invalid length of "
                + encryptionCompressionMethod.length + " bytes.");
        // A wrong length leaves both method strings null. readDataBlockByIndex returns false
        // before the segment read can use them.
        return false;
      } else {
        // Decode encryption and compression method.
        
        //--------------- COMPRESSION METHOD --------------------       
        
        // Upper nibble holds the compression method
        compressMethod = (byte)((encryptionCompressionMethod[0] >>> 4) & 0b0000000000001111);
        // The 0x0F mask after the unsigned shift is needed because the byte is sign-extended to
        // int first. For example, 0xA3 becomes 0xFFFFFFA3, shifts to 0x0FFFFFFA and masks to 0xA.
        // A byte of 0x12 gives compression nibble 1 and encryption nibble 2.
        compressionMethod[pIndex] = decodeCompressionMethod(compressMethod);
        debug(true, "Read compressionMethod: " + compressionMethod[pIndex]);
        
        //--------------- ENCRYPTION METHOD --------------------  
        
        // Lower nibble holds the encryption method
        encryptMethod = (byte)(encryptionCompressionMethod[0] & 0b0000000000001111);
        encryptionMethod[pIndex] = decodeEncryptionMethod(encryptMethod);
        debug(true, "Read encryptionMethod: " + encryptionMethod[pIndex]);
        
      }
            
      trace(true, "Leaving readFlashDataByDataBlockIndex(...).");
      
      return true;
    }
    
    
    /**
     * Read data of SEGMENTS in a FLASHDATA within a DATABLOCK
     * 
     * @param pIndex - index of DATABLOCK
     *        
     *        
     * @return <code>true</code> - Flash segments read successfully
     *         <code>false</code> - Flash segments could not be read successfully
     */
    protected boolean readFlashSegmentsByDataBlockIndex(int pIndex)
    {
      trace(true, "Entering readFlashSegmentsByDataBlockIndex(...).");
      
      // Determine number of FLASH SEGMENTS in this data block
      try {
        // The long count is narrowed to int and sizes every segment array of this block.
        numberOfFlashSegments[pIndex] = (int)dbFlashSegments[pIndex].getCount();
      } catch (MCDException mcde) {
        debug(true, "Error determining number of SEGMENTS.");
        logThrowable(mcde);
        return false;
      }
      
      // Initialize arrays for flash segments
      // --------------------------------------------------------------------
      
      // Allocate data structure to hold flash segment refs for this data block
      dbFlashSegment[pIndex] = new MCDDbFlashSegment[numberOfFlashSegments[pIndex]];
      
      // Allocate data structure to hold flash segment info for this data block
      sourceStartAddress[pIndex] = new long[numberOfFlashSegments[pIndex]];
      // For ERASE blocks only addresses and uncompressed sizes are kept, and binaryData[pIndex]
      // stays null. compressedSize[pIndex] exists only when the method string is not exactly
      // "Uncompressed" (case-sensitive), and the loop below reads it under the same condition.
      uncompressedSize[pIndex] = new long[numberOfFlashSegments[pIndex]];
      
      // Allocate data structure for compressed size only if data block is compressed!!!
      if (false == dataBlockType[pIndex].equalsIgnoreCase("ERASE")) {
        
        // If data block is compressed allocate data structure for compressed size        
        if (false == compressionMethod[pIndex].equals("Uncompressed")) {
          compressedSize[pIndex] = new long[numberOfFlashSegments[pIndex]];  
        }
        
        // Allocate data structure to hold binary data for flash segments
        binaryData[pIndex] = new byte[numberOfFlashSegments[pIndex]][];
    

      }


     // Now read data from actual segments one by one
     // =======================================================================
      for (int i=0; i < numberOfFlashSegments[pIndex]; i++) {
        // The first failing segment ends the read with false; later segments of this block stay
        // unset.
        debug(true, "Reading segment " + i + ".");
        
        // Read reference to an individual segment
        try {
          dbFlashSegment[pIndex][i] = dbFlashSegments[pIndex].getItemByIndex(i);
        } catch (MCDException mcde) {
          warn(true, "Error reading SEGMENT with index "
              + i + " of DATABLOCK with index " + pIndex + ".");
          logThrowable(mcde);
          return false;
        }
        
        // Read source start address
        try {
          sourceStartAddress[pIndex][i] = dbFlashSegment[pIndex][i].getSourceStartAddress();
        } catch (MCDException mcde) {
          warn(true, "Error determining SOURCE-START-ADDRESS of SEGMENT with index "
              + i + " of DATABLOCK with index " + pIndex + ".");
          logThrowable(mcde);
          return false;
        }        
        
        // Read uncompressed size of the FLASHSEGMENT
        try {
          uncompressedSize[pIndex][i] = dbFlashSegment[pIndex][i].getUncompressedSize();
        } catch (MCDException mcde) {
          warn(true, "Error determining UNCOMPRESSED-SIZE of SEGMENT with index "
              + i + " of DATABLOCK with index " + pIndex + ".");
          logThrowable(mcde);
          return false;
        }
        
        // If data block is *not* an EraseFlash block, read data from the SEGMENT
        if (false == dataBlockType[pIndex].equalsIgnoreCase("ERASE")) {
          
          // Read compressed size and binary data of SEGMENT
          // ---------------------------------------------------------
          // Note: Compressed size is only needed when data block is compressed!
          if (false == compressionMethod[pIndex].equals("Uncompressed")) {
            // Same condition that allocated compressedSize[pIndex], so the row exists whenever it
            // is written here.
            try {
              compressedSize[pIndex][i] = dbFlashSegment[pIndex][i].getCompressedSize();
            } catch (MCDException mcde) {
                warn(true, "Error determining COMPRESSED-SIZE of SEGMENT with index "
                    + i + " of DATABLOCK with index " + pIndex + ".");
              logThrowable(mcde);
              return false;
            }
          }
          
          // Read raw binary data from segment
          try {
            binaryData[pIndex][i] = dbFlashSegment[pIndex][i].getBinaryData();
            // Adds the stored byte length, which is the compressed length for compressed blocks.
            // The total grows across every block and segment, and nothing in these methods resets
            // it, so a second readDataBlocks call would add on top.
            totalNumberOfBytesToTransfer += binaryData[pIndex][i].length;
          } catch (MCDException mcde) {
            warn(true, "Error reading binary data for SEGMENT with index "
                + i + " of DATABLOCK with index " + pIndex + ".");
            logThrowable(mcde);
            return false;
          }     
         
        } // if not ERASE  
      } // for numberOfFlashSegments[pIndex]

        
      trace(true, "Leaving readFlashSegmentsByDataBlockIndex(...).");
      
      return true;
    }
        

    /**
     * Read OWN-IDENTs by Data Block Index
     * 
     * @param pIndex - index of DATABLOCK
     *        
     *        
     * @return <code>true</code> - OWN-IDENTs read successfully
     *         <code>false</code> - OWN-IDENTs could not be read successfully
     */
    protected boolean readOwnIdentsByDataBlockIndex(int pIndex) {
      
      int count = 0;
      
      
      trace(true, "Entering readOwnIdentsByDataBlockIndex(...).");
      
      
      // Determine number of OWN-IDENTs for this datablock
      try {
        count = (int) dbExpectedIdents.getCount();
      } catch (MCDException mcde) {
        debug(true, "Error determining number of OWN-IDENTS for DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }
      
      // Allocate Ident arrays for this block
      dbOwnIdent[pIndex] = new MCDDbFlashIdent[count];
      dbOwnIdentDescription[pIndex] = new MCDDbIdentDescription[count];
    
      // Read IDENT-VALUES of OWN-IDENT; the values themselves are not used
      try {
        dbOwnIdents[pIndex].getItemByIndex(0L).getIdentValues();
      } catch (MCDException mcde) {
        debug(true, "Error reading IDENT-VALUES of OWN-IDENTS for DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }
            
      
      trace(true, "Leaving readOwnIdentsByDataBlockIndex(...).");
      
      return true;
    }
        
    
    /**
     * Creates the protocol parameter set, determines which firmware is used and saves
     * the current COMPARAM values so they can be restored after the flash job.
     * 
     * @return 0 - successfully
     *         1 - otherwise
     */
    protected int prepareProtocolParameterSet()
    {
      MCDRequest protocolParameterSetRequest = null;
      MCDRequestParameter comParam = null;
      MCDValue paramValue = null;

      // Create protocol parameter set
      // -------------------------------------------------
      
      trace(true, "Entering prepareProtocolParameterSet(...).");
       
      // The return code is 0 for success and 1 for any failure, unlike the boolean readers above.
      try {
        // 1193 is the element type of a protocol parameter set
        protocolParameterSet = (MCDProtocolParameterSet)logicalLink.createDiagComPrimitiveByType(1193);
      } catch (MCDException mcde) {
        debug(true, "Error creating ProtocolParameterSet!");
        logThrowable(mcde);
        return 1;
      }

      
      // Fetch default COMPARAM values from interface
      try {
        // Fetches values before reading so that the saved values are the interface's current ones,
        // not database defaults.
        protocolParameterSet.fetchValuesFromInterface();
      } catch (MCDException mcde) {
        debug(true, "Error fetching COMPARAM values from interface!");
        logThrowable(mcde);
        return 1;
      }
      
      
      // Get request of protocol parameter set
      try {
        protocolParameterSetRequest = protocolParameterSet.getRequest();
      }  catch (MCDException mcde) {
        debug(true, "Error getting request of ProtocolParameterSet!");
        logThrowable(mcde);
        return 1;
      }
      
      
     // Get protocol parameters for updating with calculated values
     // ---------------------------------------------------------------------------
      
      // Try to get entire set of protocol parameters
      try {
        protocolParameters = protocolParameterSetRequest.getRequestParameters();
      }  catch (MCDException mcde) {
        debug(true, "Error getting COMPARAMs from ProtocolParameterSet request!");
        logThrowable(mcde);
        return 1;
      }

        
      // Distinguish between PDU-API and EIDBSS firmware being used by determining
      // whether the ODX database uses standard ISO 22900-2 COMPARAMs, like 
      // CP_CanTransmissionTime or proprietary COMPARAMs like ComPar_CANTransTime.
      // Try to get standard COMPARAM specified in ISO 22900-2, thus determining firmware
      try {
        // Firmware type is decided by whether this name exists. If reading its value throws after
        // this point, the catch below resets isPduApiUsed to false and the EIDBSS path runs.
        comParam = protocolParameters.getItemByName("CP_ModifyTiming");
        isPduApiUsed = true;
        info(true, "Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
        
        // Check CP_ModifyTiming
        paramValue = comParam.getValue();
        // The comparison is exact and case-sensitive; any other string, such as "enabled", counts
        // as disabled.
        String modifyTiming = paramValue.getValueAsString();
        if (modifyTiming.equals("Enabled")) {
          isModifyTimingEnabled = true;
        } else {
          isModifyTimingEnabled = false;
        }
        
      // PDU-API COMPARAM not found, use EIDBSS-specific COMPARAMs
      } catch (MCDException mcde) {
        // The EIDBSS COMPARAM names below must exist in the database, or saving fails and the
        // method returns 1.
        isPduApiUsed = false;
        info(true, "Using Softing EIDBSS firmware with proprietary COMPARAMs.");
        
        // EDIC hardware with EIDBSS firmware limits the transfer data block length to
        // 1012 bytes, so we just limit it to the maximum here instead of failing.
        if (maximumBlockSizeTransportLayer > 1012) {
          // The log messages depend on logLevel, but the clamp below always applies.
          if (logLevel >= 4) {
          info(true, "maximumBlockSizeTransportLayer (" + maximumBlockSizeTransportLayer
                  + ") exceeds buffer limit of EDIC hardware with EIDBSS firmware (" + 1012 + " bytes)!");
          info(true, "Limiting maximumBlockSizeTransportLayer to " + 1012 + " bytes.");
          }
          
          // maximumBlockSizeTransportLayer must already be set before this call for the clamp to
          // matter; a value of 4095, for example, becomes 1012. The clamp happens only on the
          // EIDBSS path.
          maximumBlockSizeTransportLayer = 1012;
        }
      }
        
      
      // Save the current COMPARAM values so they can be restored after the FlashJob.
      
      debug(true, "Saving initial COMPARAM values.");
      
      try {
        // On the PDU-API path a BDM gets fixed transmission and P3 values (150000, 155000, 160000)
        // instead of read ones, so these constants are what a restore writes back. Only the BDM
        // branch sets diagnosticAddress here, and the byte cast keeps the low 8 bits: 0x1F4 gives
        // 0xF4. A normal ECU keeps its previous diagnosticAddress.
        if(isPduApiUsed) {

          //set specific P3 CP values for BDM
          if (targetEcuIsBdm) {
             // Set specific CAN addressing for BDM
             diagnosticAddress = (byte)getProtocolParameterUint32(  // type cast byte from unsigned int32
                                  protocolParameterSet, "CP_CanPhysReqExtAddr");

             // Set TransmissionTime for BDM
             savedCanTransmissionTime = 150000;

             // Set P3 times for BDM
             savedP3CanClientPhys = 155000;
             savedP3CanClientFunc = 160000;

          // Normal ECU
          } else {
             // Save CP_CanTransmissionTime
             savedCanTransmissionTime = getProtocolParameterUint32(
                 protocolParameterSet, "CP_CanTransmissionTime");

             // Save CAN P3 timing values
             savedP3CanClientPhys = getProtocolParameterUint32(
                 protocolParameterSet, "CP_P3Phys");
             // P3 physical and functional values are read separately; both must exist under these
             // names.
             savedP3CanClientFunc = getProtocolParameterUint32(
                 protocolParameterSet, "CP_P3Func");
          }
          
          // Save default number of error repetitions
          savedNumberOfErrorRepetitions = getProtocolParameterUint32(
                  protocolParameterSet, "CP_RepeatReqCountApp");
                    
                    
          // Save P2 values
          savedStandTiminP2Serve = getProtocolParameterUint32(  // time P2Max
              protocolParameterSet, "CP_P2Max");
          // P2 and P2* are saved on both firmware paths.
          savedExtenTiminP2Serve = getProtocolParameterUint32(  // time P2Star
              protocolParameterSet, "CP_P2Star");
        }
        else
         { 
          // Save values for EIDBSS interface

          // Save diagnostic address
          diagnosticAddress = (byte)getProtocolParameterUint32(protocolParameterSet, "DiagnosticAddress");

          // Save default CAN transmission time
          savedCanTransmissionTime = getProtocolParameterUint32(protocolParameterSet, "ComPar_CANTransTime");

          // Save default number of error repetitions
          savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "NumberOfErrorRepetitions");

          // Save P2 values
          savedStandTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, "ResponseTimeout");
          // On EIDBSS these are stored in the same saved P2 and P2* fields that the PDU-API path
          // uses.
          savedExtenTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, "RC78ResponseTimeout");

          // Save P3 values
          savedP3CanClientPhys = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienPhys");
          // savedRequestTime is written only on the EIDBSS path, so it stays at its old value when
          // the PDU-API is used.
          savedP3CanClientFunc = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienFunc");

          // Save RequestTime parameter
          savedRequestTime = getProtocolParameterUint32(protocolParameterSet, "RequestTime");
         }

           debug(true, "P2 : "+savedStandTiminP2Serve);
           debug(true, "P2*: "+savedExtenTiminP2Serve);

           }
           catch (MCDException mcde) {
           // Values saved before the failing read are already overwritten, while later ones keep
           // their previous values.
           debug(true, "Error saving initial COMPARAM values!");
           logThrowable(mcde);
           return 1;
         }
        
        trace(true, "Leaving prepareProtocolParameterSet(...).");
        
        return 0;
    }
    
}
