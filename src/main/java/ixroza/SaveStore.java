/*
 * Persists ints in an RMS record store named GAMESCORE, opened or created at construction.
 * initRecords appends 25 records, each holding one zero int, so a new store numbers them 1 to 25;
 * readValue(index) reads record index + 1. Failures are swallowed, leaving reads at 0.
 */
package ixroza;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStore {
    RecordStore recordStore = null;
    private String storeName = "GAMESCORE";
    
    /**
     * The recordStore is created if it does not exist. If opening fails, recordStore stays null and later
     * reads return 0.
     */
    public SaveStore() {
        try {
            this.recordStore = RecordStore.openRecordStore(this.storeName, true);
        } catch (Exception ex) {
           
        }
    }
    
    public final void initRecords(int count) {
        int[] records = new int[25];
        for (int i = 0; i < records.length; i++) {
            records[i] = 0;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // Each int becomes its own 4-byte record; reset empties the buffer before the next one
            // is written.
            for (int i = 0; i < records.length; i++) {
                dos.writeInt(records[i]);
                dos.flush();
                byte[] data = baos.toByteArray();
                this.recordStore.addRecord(data, 0, data.length);
                baos.reset();
            }
            baos.close();
            dos.close();
        } catch (Exception ex) {
            
        }
    }
       
       public final int readValue(int index) {
        int value = 0;
        try {
            byte[] data = new byte[50];
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            // getRecord fills data, which the stream already wraps, so readInt then sees the
            // record's first four bytes.
            this.recordStore.getRecord(index + 1, data, 0);
            value = dis.readInt();
            bais.reset();
            bais.close();
            dis.close();
        } catch (Exception e) {
           
        }
        return value;
    }
    
    
}
