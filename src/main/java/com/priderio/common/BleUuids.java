/*
 * Gathers fixed identifiers for a Bluetooth Low Energy link in one place: a package name string,
 * five 128-bit UUIDs for services, characteristics and a descriptor, and a long embedded text
 * block. Every member is static, so callers read them straight from the class without making an
 * instance. The UUID fields are parsed once, when the class is first initialised, and the same
 * objects are then shared by every caller. The class holds no methods, so nothing here checks that
 * these identifiers belong together.
 */
package com.priderio.common;

import java.util.UUID;

/**
 * There is no declared constructor and no per-instance state, so an instance adds nothing; all
 * access goes through the static fields.
 */
public class BleUuids {

    /**
     * Plain static, not final: any code may reassign it, and every later reader of
     * BleUuids.otaConnPackage sees the new value, so it acts as process-wide shared state rather
     * than a fixed constant. Because it is not a compile-time constant, other classes read it at
     * run time instead of having the text copied into them.
     */
    public static String otaConnPackage = "com.example.e1026.ota_conn_ble";
    /**
     * UUID.fromString parses the text during class initialisation; a malformed string throws
     * IllegalArgumentException there, which surfaces as an ExceptionInInitializerError on first
     * use of the class, so any edit to these literals must keep the 8-4-4-4-12 hex layout. Unlike
     * the descriptor below, this value does not end in the Bluetooth base suffix 00805f9b34fb, so
     * it is a full custom 128-bit identifier rather than a short assigned number.
     */
    public static final UUID uuidCharRead = UUID.fromString("01000100-0000-1000-8000-009078563412");
    /**
     * Differs from uuidCharRead in the first group (03000300 against 01000100) and in the last
     * group (009278563412 against 009078563412), while the middle groups match; compare whole
     * values with equals, since a match on a prefix or suffix alone would confuse the two.
     */
    public static final UUID uuidCharWrite = UUID.fromString("03000300-0000-1000-8000-009278563412");
    /**
     * The service UUIDs repeat a single hex digit throughout, which makes them easy to spot in
     * logs. A UUID built elsewhere from the same text is a different object, so comparisons
     * against a discovered service must use equals rather than ==.
     */
    public static final UUID uuidServiceOne = UUID.fromString("66666666-6666-6666-6666-666666666666");
    /**
     * Same shape as uuidServiceOne with 7 in place of 6; the two are distinct values, so code that
     * must match either service has to test both.
     */
    public static final UUID uuidServiceTwo = UUID.fromString("77777777-7777-7777-7777-777777777777");
    /**
     * The 16-bit assigned number 0x2902 placed into the Bluetooth base UUID
     * 0000xxxx-0000-1000-8000-00805f9b34fb gives this value. A client writes a two-byte value to
     * this descriptor on a characteristic to switch its notifications or indications on or off, so
     * the write only works on a characteristic that carries the descriptor.
     */
    public static final UUID uuidClientConfigDescriptor = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"); // Client Characteristic Configuration Descriptor


    /**
     * One long literal built from many quoted pieces; since every piece is a literal, the compiler
     * joins them into a single constant and no concatenation runs at start-up. Each piece but the
     * last ends in "\n", giving 76-character lines, and the text ends with "=" padding, the layout
     * Base64 encoders produce; java.util.Base64's basic decoder rejects the newlines, while its
     * MIME decoder skips them. Like otaConnPackage it is static but not final, so it can be
     * replaced at run time.
     */
    public static String embeddedData = "CjxORFF6TVRBNU5ERTBOVGN5T1RJd09ETTVMVE0zTURNMU5pMHlZVFkwTkRZeE5DMHhOVGcxTmpN\n" +
            "M01EUTIadAoMNzhhN2ViZGFhNzJmEiAwYzdiNzM5NzQyYTA0OWZiNDAyNzliN2VjNzYzMjIxZhjL\n" +
            "8dXwBSARKAEyIDcxNjBiYzRjYjViZTRlMGQ4YjEyYjBlOTE1MjU4ODQ5OgoyMDIwLTAzLTExOgoy\n" +
            "MDIxLTAzLTExGjgKDDAwNDI3OTVjYWMwZhIgZjIwNDQwNzJmZTI3NjJjMjZiMzY3Y2VjYjBhYTcw\n" +
            "MTgY7t3k7QUgDCKgAggBEkdodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/\n" +
            "ZmlsZU5hbWU9RTEwMThfMl9waWMucG5nJnR5cGU9OBowMU1PUkUgaUJGcmVlIDIgU3BvcnQgQmx1\n" +
            "ZXRvb3RoIEluLUVhciBIZWFkcGhvbmVzIg8xTU9SRSBpQkZyZWUgMiA6R2h0dHA6Ly8xMjAuOTIu\n" +
            "MjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAxOF9lbl9vcC5wbmcmdHlwZT04\n" +
            "QkdodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9RTEwMThf\n" +
            "Z3VpZGUucG5nJnR5cGU9OCKpAggCEkpodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2Fk\n" +
            "X2ZpbGU/ZmlsZU5hbWU9RTEwMThfUGx1c19waWMucG5nJnR5cGU9OBouMU1PUkUgaUJGcmVlIFNw\n" +
            "b3J0IEJsdWV0b290aCBJbi1FYXIgSGVhZHBob25lcyIXMU1PUkUgaUJGcmVlIFNwb3J0IFBsdXM6\n" +
            "R2h0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAxOF9l\n" +
            "bl9vcC5wbmcmdHlwZT04QkdodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/\n" +
            "ZmlsZU5hbWU9RTEwMThfZ3VpZGUucG5nJnR5cGU9OCKbAggDEkVodHRwOi8vMTIwLjkyLjIwLjIx\n" +
            "MToxMTEzL2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9RTEwMjBfcGljLnBuZyZ0eXBlPTgaJzFNT1JF\n" +
            "IFNwZWFyaGVhZCBWUiBCVCBJbi1FYXIgSGVhZHBob25lcyIVMU1PUkUgU3BlYXJoZWFkIFZSIEJU\n" +
            "OkdodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9RTEwMjBf\n" +
            "ZW5fb3AucG5nJnR5cGU9OEJHaHR0cDovLzEyMC45Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9maWxl\n" +
            "P2ZpbGVOYW1lPUUxMDIwX2d1aWRlLnBuZyZ0eXBlPTgioQIIBBJHaHR0cDovLzEyMC45Mi4yMC4y\n" +
            "MTE6MTExMy9kb3dubG9hZF9maWxlP2ZpbGVOYW1lPUUxMDAxQlRfcGljLnBuZyZ0eXBlPTgaKDFN\n" +
            "T1JFIFRyaXBsZSBEcml2ZXIgQlQgSW4tRWFyIEhlYWRwaG9uZXMiFjFNT1JFIFRyaXBsZSBEcml2\n" +
            "ZXIgQlQ6R2h0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1F\n" +
            "MTAwMV9lbl9vcC5wbmcmdHlwZT04QklodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2Fk\n" +
            "X2ZpbGU/ZmlsZU5hbWU9RTEwMDFCVF9ndWlkZS5wbmcmdHlwZT04IqUCCAUSR2h0dHA6Ly8xMjAu\n" +
            "OTIuMjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAwNEJBX3BpYy5wbmcmdHlw\n" +
            "ZT04GioxTU9SRSBEdWFsIERyaXZlciBCVCBBTkMgSW4tRWFyIEhlYWRwaG9uZXMiGDFNT1JFIER1\n" +
            "YWwgRHJpdmVyIEJUIEFOQzpHaHR0cDovLzEyMC45Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9maWxl\n" +
            "P2ZpbGVOYW1lPUUxMDA0X2VuX29wLnBuZyZ0eXBlPThCSWh0dHA6Ly8xMjAuOTIuMjAuMjExOjEx\n" +
            "MTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAwNEJBX2d1aWRlLnBuZyZ0eXBlPTgisAIIBhJI\n" +
            "aHR0cDovLzEyMC45Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9maWxlP2ZpbGVOYW1lPUUxMDIwX0JT\n" +
            "X3BpYy5wbmcmdHlwZT04GjVCbGFjayBTaGFyayB4IDFNT1JFIFNwZWFyaGVhZCBWUiBCVCBJbi1F\n" +
            "YXIgSGVhZHBob25lcyIZQmxhY2tzaGFyayBHYW1lIEVhcnBob25lczpHaHR0cDovLzEyMC45Mi4y\n" +
            "MC4yMTE6MTExMy9kb3dubG9hZF9maWxlP2ZpbGVOYW1lPUUxMDIwX2VuX29wLnBuZyZ0eXBlPThC\n" +
            "R2h0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAyMF9n\n" +
            "dWlkZS5wbmcmdHlwZT04IoUCCAcSRWh0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRf\n" +
            "ZmlsZT9maWxlTmFtZT1TMTAwMV9waWMucG5nJnR5cGU9OBoZMU1PUkUgUG9ydGFibGUgQlQgU3Bl\n" +
            "YWtlciINMU1PUkUgU3BlYWtlcjpHaHR0cDovLzEyMC45Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9m\n" +
            "aWxlP2ZpbGVOYW1lPVMxMDAxX2VuX29wLnBuZyZ0eXBlPThCR2h0dHA6Ly8xMjAuOTIuMjAuMjEx\n" +
            "OjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1TMTAwMV9ndWlkZS5wbmcmdHlwZT04IpsCCAgS\n" +
            "RWh0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAyMF9w\n" +
            "aWMucG5nJnR5cGU9OBonMU1PUkUgU3BlYXJoZWFkIFZSIEJUIEluLUVhciBIZWFkcGhvbmVzIhUx\n" +
            "TU9SRSBTcGVhcmhlYWQgVlIgQlQ6R2h0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRf\n" +
            "ZmlsZT9maWxlTmFtZT1FMTAyMF9lbl9vcC5wbmcmdHlwZT04QkdodHRwOi8vMTIwLjkyLjIwLjIx\n" +
            "MToxMTEzL2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9RTEwMjBfZ3VpZGUucG5nJnR5cGU9OCKhAggJ\n" +
            "EkdodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9RTEwMDFC\n" +
            "VF9waWMucG5nJnR5cGU9OBooMU1PUkUgVHJpcGxlIERyaXZlciBCVCBJbi1FYXIgSGVhZHBob25l\n" +
            "cyIWMU1PUkUgVHJpcGxlIERyaXZlciBCVDpHaHR0cDovLzEyMC45Mi4yMC4yMTE6MTExMy9kb3du\n" +
            "bG9hZF9maWxlP2ZpbGVOYW1lPUUxMDAxX2VuX29wLnBuZyZ0eXBlPThCSWh0dHA6Ly8xMjAuOTIu\n" +
            "MjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAwMUJUX2d1aWRlLnBuZyZ0eXBl\n" +
            "PTgipQIIChJHaHR0cDovLzEyMC45Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9maWxlP2ZpbGVOYW1l\n" +
            "PUUxMDA0QkFfcGljLnBuZyZ0eXBlPTgaKjFNT1JFIER1YWwgRHJpdmVyIEJUIEFOQyBJbi1FYXIg\n" +
            "SGVhZHBob25lcyIYMU1PUkUgRHVhbCBEcml2ZXIgQlQgQU5DOkdodHRwOi8vMTIwLjkyLjIwLjIx\n" +
            "MToxMTEzL2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9RTEwMDRfZW5fb3AucG5nJnR5cGU9OEJJaHR0\n" +
            "cDovLzEyMC45Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9maWxlP2ZpbGVOYW1lPUUxMDA0QkFfZ3Vp\n" +
            "ZGUucG5nJnR5cGU9OCKnAggLEklodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2FkX2Zp\n" +
            "bGU/ZmlsZU5hbWU9RTEwMjZQTFVTX3BpYy5wbmcmdHlwZT04Gi8xTU9SRSBTdHlsaXNoIFRydWUg\n" +
            "V2lyZWxlc3MgSW4tRWFyIEhlYWRwaG9uZXMtSSIRMU1PUkUgU3R5bGlzaCBUV1M6R2h0dHA6Ly8x\n" +
            "MjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAyNl9lbl9vcC5wbmcm\n" +
            "dHlwZT04QktodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9\n" +
            "RTEwMjZQTFVTX2d1aWRlLnBuZyZ0eXBlPTgipwIIDBJJaHR0cDovLzEyMC45Mi4yMC4yMTE6MTEx\n" +
            "My9kb3dubG9hZF9maWxlP2ZpbGVOYW1lPUUxMDI2UExVU19waWMucG5nJnR5cGU9OBovMU1PUkUg\n" +
            "U3R5bGlzaCBUcnVlIFdpcmVsZXNzIEluLUVhciBIZWFkcGhvbmVzLUkiETFNT1JFIFN0eWxpc2gg\n" +
            "VFdTOkdodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9RTEw\n" +
            "MjZfZW5fb3AucG5nJnR5cGU9OEJLaHR0cDovLzEyMC45Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9m\n" +
            "aWxlP2ZpbGVOYW1lPUUxMDI2UExVU19ndWlkZS5wbmcmdHlwZT04IqQCCA0SRWh0dHA6Ly8xMjAu\n" +
            "OTIuMjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAyNl9waWMucG5nJnR5cGU9\n" +
            "OBo3bnViaWEgeCAxTU9SRSBTdHlsaXNoIFRydWUgV2lyZWxlc3MgSW4tRWFyIEhlYWRwaG9uZXMt\n" +
            "SSIKbnViaWEgcG9kczpHaHR0cDovLzEyMC45Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9maWxlP2Zp\n" +
            "bGVOYW1lPUUxMDI2X2VuX29wLnBuZyZ0eXBlPThCS2h0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMv\n" +
            "ZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAyNlBMVVNfZ3VpZGUucG5nJnR5cGU9OCKkAggOEkVo\n" +
            "dHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9RTEwMjZfcGlj\n" +
            "LnBuZyZ0eXBlPTgaN251YmlhIHggMU1PUkUgU3R5bGlzaCBUcnVlIFdpcmVsZXNzIEluLUVhciBI\n" +
            "ZWFkcGhvbmVzLUkiCm51YmlhIHBvZHM6R2h0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxv\n" +
            "YWRfZmlsZT9maWxlTmFtZT1FMTAyNl9lbl9vcC5wbmcmdHlwZT04QktodHRwOi8vMTIwLjkyLjIw\n" +
            "LjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9RTEwMjZQTFVTX2d1aWRlLnBuZyZ0eXBl\n" +
            "PTgi7gEIDxJHaHR0cDovLzEyMC45Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9maWxlP2ZpbGVOYW1l\n" +
            "PUUxMDE4XzJfcGljLnBuZyZ0eXBlPTgaCEVGUzkwMDFUIghFRlM5MDAxVDpEaHR0cDovLzEyMC45\n" +
            "Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9maWxlP2ZpbGVOYW1lPUUxMDE4X29wLnBuZyZ0eXBlPThC\n" +
            "R2h0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAxOF9n\n" +
            "dWlkZS5wbmcmdHlwZT04IoUCCBASRWh0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRf\n" +
            "ZmlsZT9maWxlTmFtZT1TMTAwMV9waWMucG5nJnR5cGU9OBoZMU1PUkUgUG9ydGFibGUgQlQgU3Bl\n" +
            "YWtlciINMU1PUkUgU3BlYWtlcjpHaHR0cDovLzEyMC45Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9m\n" +
            "aWxlP2ZpbGVOYW1lPVMxMDAxX2VuX29wLnBuZyZ0eXBlPThCR2h0dHA6Ly8xMjAuOTIuMjAuMjEx\n" +
            "OjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1TMTAwMV9ndWlkZS5wbmcmdHlwZT04IpgCCBES\n" +
            "RWh0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAyMl9w\n" +
            "aWMucG5nJnR5cGU9OBopMU1PUkUgVHJ1ZSBXaXJlbGVzcyBBTkMgSW4tRWFyIEhlYWRwaG9uZXMi\n" +
            "DTFNT0VSIEFOQyBUV1M6R2h0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9m\n" +
            "aWxlTmFtZT1FSEQ5MDAxVF9vcC5wbmcmdHlwZT04QkpodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEz\n" +
            "L2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9RUhEOTAwMVRfZ3VpZGUucG5nJnR5cGU9OCKYAggSEkVo\n" +
            "dHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9RTEwMjJfcGlj\n" +
            "LnBuZyZ0eXBlPTgaKTFNT1JFIFRydWUgV2lyZWxlc3MgQU5DIEluLUVhciBIZWFkcGhvbmVzIg0x\n" +
            "TU9FUiBBTkMgVFdTOkdodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/Zmls\n" +
            "ZU5hbWU9RUhEOTAwMVRfb3AucG5nJnR5cGU9OEJKaHR0cDovLzEyMC45Mi4yMC4yMTE6MTExMy9k\n" +
            "b3dubG9hZF9maWxlP2ZpbGVOYW1lPUVIRDkwMDFUX2d1aWRlLnBuZyZ0eXBlPTgipAIIExJMaHR0\n" +
            "cDovLzEyMC45Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9maWxlP2ZpbGVOYW1lPUUxMDA0QkFfcGx1\n" +
            "c19waWMucG5nJnR5cGU9OBotMU1PRVIgRHVhbCBEcml2ZXIgQU5DIFBybyBXaXJlbGVzcyBIZWFk\n" +
            "cGhvbmVzIhAxTU9FUiBCVCBBTkMgUFJPOkZodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25s\n" +
            "b2FkX2ZpbGU/ZmlsZU5hbWU9RTEwMDRCQV9vcC5wbmcmdHlwZT04QklodHRwOi8vMTIwLjkyLjIw\n" +
            "LjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/ZmlsZU5hbWU9RTEwMDRCQV9ndWlkZS5wbmcmdHlwZT04\n" +
            "IqQCCBQSTGh0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1F\n" +
            "MTAwNEJBX3BsdXNfcGljLnBuZyZ0eXBlPTgaLTFNT0VSIER1YWwgRHJpdmVyIEFOQyBQcm8gV2ly\n" +
            "ZWxlc3MgSGVhZHBob25lcyIQMU1PRVIgQlQgQU5DIFBSTzpGaHR0cDovLzEyMC45Mi4yMC4yMTE6\n" +
            "MTExMy9kb3dubG9hZF9maWxlP2ZpbGVOYW1lPUUxMDA0QkFfb3AucG5nJnR5cGU9OEJJaHR0cDov\n" +
            "LzEyMC45Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9maWxlP2ZpbGVOYW1lPUUxMDA0QkFfZ3VpZGUu\n" +
            "cG5nJnR5cGU9OCKmAggVEkhodHRwOi8vMTIwLjkyLjIwLjIxMToxMTEzL2Rvd25sb2FkX2ZpbGU/\n" +
            "ZmlsZU5hbWU9RTEwMjZfc3RfcGljLnBuZyZ0eXBlPTgaLzFNT1JFIFN0eWxpc2ggVHJ1ZSBXaXJl\n" +
            "bGVzcyBJbi1FYXIgSGVhZHBob25lcy1JIhExTU9SRSBTdHlsaXNoIFRXUzpHaHR0cDovLzEyMC45\n" +
            "Mi4yMC4yMTE6MTExMy9kb3dubG9hZF9maWxlP2ZpbGVOYW1lPUUxMDI2X2VuX29wLnBuZyZ0eXBl\n" +
            "PThCS2h0dHA6Ly8xMjAuOTIuMjAuMjExOjExMTMvZG93bmxvYWRfZmlsZT9maWxlTmFtZT1FMTAy\n" +
            "NlBMVVNfZ3VpZGUucG5nJnR5cGU9OCJzCBgSNWh0dHA6Ly8xMjAuOTIuMy4xMTA6MTExNS9kb3du\n" +
            "bG9hZF9maWxlLzgvRVNENjAwMUIucG5nGiIxTU9SRSBTdHlsaXNoIEJUIEluLUVhciBIZWFkcGhv\n" +
            "bmVzIhQxTU9SRSBTdHlsaXNoIEJUIFBybw==";


}
