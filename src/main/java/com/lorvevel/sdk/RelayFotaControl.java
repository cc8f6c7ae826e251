/*
 * Extends FotaControl so that every manager step goes to a RelayFotaManager, and checks both image
 * files before a transfer. requestDFUInfo(target) always selects single mode, while startFlow
 * always sends a dual query, so the first string reply completes the wait. sendSettings reads the
 * header of the left and right bin files. It passes both paths on only when each header names the
 * expected IC.
 */
package com.lorvevel.sdk;

import com.lorvevel.fota3.RelayFotaManager;
import com.lorvevel.sdk.api.ota.FotaInfo;
import com.lorvevel.sdk.api.ota.FotaSettings;
import com.lorvevel.util.HexUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

public class RelayFotaControl extends FotaControl {
    
    public RelayFotaControl(LorvevelConnector session) {
        // The parent constructor calls the overridden initController, so relayController is
        // already set when this line runs. logTag changes only afterwards, so logging during
        // construction uses the parent's tag.
        super(session);
        logTag ="AB1568RelayFotaControl";
    }
    
    /**
     * Has no initializer, so the value assigned during the parent constructor survives. Adding an
     * initializer would reset it to null after initController has run.
     */
    RelayFotaManager relayController;
    
    @Override
    protected void initController() {
        relayController =new RelayFotaManager(link, transport);
        relayController.bindDevice(device.getTargetAddr());
        relayController.addListener(transferListener);
        relayController.setTransport(channelListener);
    }
    
    @Override
    protected void startFlow() {
        relayController.queryDualInfo();
    }
    
    @Override
    public FotaInfo requestDFUInfo(FotaSettings.FotaTargetEnum target) {
        // Forced to false whatever the target, so the inherited reply handler completes on the
        // first string with FotaInfo(value, null).
        dualTarget =false;
        return requestDFUInfo();
    }
    
    @Override
    protected boolean sendSettings(FotaSettings value) {
        // A null value clears both paths. Otherwise the left file is checked first, and the
        // short-circuit means a failed left check skips reading the right file. Returning false
        // makes startDataTransfer report FOTA_START_FAIL.
        if (value ==null) {
            relayController.setFilePaths((String) null, (String) null);
            return true;
        } else {
            String leftFile =value.getLeftBinFilePath();
            String rightFile =value.getRightBinFilePath();
            boolean check =true;
            check = check && checkBinFiles(leftFile, "ab1565_dual_chip");
            check = check && checkBinFiles(rightFile, "ab1568_dual_chip");
            if (check){
                relayController.setFilePaths(leftFile, rightFile);
                return true;
            } else {
                return false;
            }
            
        }
    }
    
    // Walks the tagged sections of the bin header and checks that its IC name matches the given name.
    boolean checkBinFiles(String binPath, String name) {
        // ret stays false unless an IC name section matches name, ignoring case. A missing file, a
        // read error or a malformed header is logged and also yields false.
        boolean ret =false;
        FileInputStream binFile5 =null;
        try {
            
            binFile5 =new FileInputStream(new File(binPath));
            // Only the first 0x1000 bytes are read. A short read leaves the rest zero, and a zero
            // tag matches no section, which ends the walk.
            byte[] packageHeaderBeforeBase =new byte[0x1000];
            binFile5.read(packageHeaderBeforeBase);
            int innerOffsetBase;
            byte[] dwTag5;
            byte[] dwSize5;
            // Sections start at offset 0x100. Each one has a two-byte tag, of which only the first
            // byte is compared, and a two-byte size combined by HexUtils.bytePairToShort. For most
            // sections the offset then moves past the body by that size.
            innerOffsetBase =0x0100;
            while (innerOffsetBase < 0x1000) {
                dwTag5 =Arrays.copyOfRange(packageHeaderBeforeBase, innerOffsetBase, innerOffsetBase + 0x02);
                innerOffsetBase += dwTag5.length;
                dwSize5 =Arrays.copyOfRange(packageHeaderBeforeBase, innerOffsetBase, innerOffsetBase + 0x02);
                innerOffsetBase += dwSize5.length;
                
                int tmpVerInfoSize=HexUtils.bytePairToShort(dwSize5[1], dwSize5[0]);
                // Package Information
                if ((BinSection.PackageInfo.getValue()) == dwTag5[0]) {
                    innerOffsetBase+=tmpVerInfoSize;
                    //Version Information
                } else if (BinSection.VersionInfo.getValue() == dwTag5[0]) {
                    innerOffsetBase+=tmpVerInfoSize;
                    //'`MoverInfo' section.  4 bytes for mover count, 12 bytes for each mover.
                } else if (BinSection.MoverInfo.getValue() == dwTag5[0]) {
                    //'total mover count
                    byte[] dwCount =Arrays.copyOfRange(packageHeaderBeforeBase, innerOffsetBase, innerOffsetBase + 0x04);
                    innerOffsetBase += dwCount.length;
                    // The size field is ignored here; the 4-byte count decides the skip at 12
                    // bytes per mover, so a count of 3 skips 36 bytes after the count.
                    int iSizeMover = 12 * HexUtils.bytesToInt(dwCount);
                    innerOffsetBase += iSizeMover;
                    
                
                } else if (BinSection.MoverSHA.getValue() == dwTag5[0]) {
                    //'total mover count
                    byte[] dwCount =Arrays.copyOfRange(packageHeaderBeforeBase, innerOffsetBase, innerOffsetBase + 0x04);
                    innerOffsetBase += dwCount.length;
                    // Same layout as MoverInfo but 32 bytes per entry, so a count of 3 skips 96
                    // bytes.
                    int iSizeMover =32 * HexUtils.bytesToInt(dwCount);
                    innerOffsetBase += iSizeMover;
                    
                    
                    //IC Name & FW Name
                } else if (BinSection.IC_name.getValue() == dwTag5[0] || BinSection.FW_name.getValue() == dwTag5[0]) {
                    // 0x20 is IC_name's value, so FW_name sections are skipped. The walk stops at
                    // the first IC name, whether or not it matches, and the name is read up to its
                    // first zero byte.
                    if (dwTag5[0] == 0x20){
                        byte[] temp =Arrays.copyOfRange(packageHeaderBeforeBase, innerOffsetBase, innerOffsetBase + tmpVerInfoSize);
                        String str = HexUtils.bytesToStringUntil(temp, (byte) 0x00);
                        if (str.equalsIgnoreCase(name)){
                            ret = true;
                        }
                        break;
                    } else {
                        innerOffsetBase+=tmpVerInfoSize;
                    }
                } else {
                    // An unknown tag ends the walk with ret still false.
                    break;
                }
            }
            
            binFile5.close();
        } catch (Exception ex) {
            logger.e(ex);
            if (binFile5 != null) {
                try {
                    binFile5.close();
                } catch (Exception ignored) {
                }
            }
        }
        return ret;
    }
    
    /**
     * Tag values compared against the first tag byte. All of them are below 0x80, so the
     * sign-extended byte compares equal without masking.
     */
    enum BinSection {
        PackageInfo(0x11),
        MoverInfo(0x12),
        VersionInfo(0x13),
        MoverSHA(0x14),
        IC_name(0x20),
        FW_name(0x21);
        private int mValue;
        
        BinSection(int s) {
            mValue =s;
        }
        
        public int getValue() {
            return mValue;
        }
    }
    
    @Override
    protected void startTransfer(int batteryThrd, boolean isBackground, boolean isAdaptive,int readFlashLength) {
        relayController.bindDevice(device.getTargetAddr());
        relayController.start(batteryThrd,isBackground,dualTarget,isAdaptive,readFlashLength);
    }
    
    @Override
    protected void stopFlow() {
        relayController.cancel();
    }
    
    @Override
    protected void sendApply(int delayMs) {
        relayController.startCommit(delayMs);
    }
}
