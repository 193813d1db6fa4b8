import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SaveStore {
    private RecordStore store = null;
    private int recordId = 0;   // jesli rekord isnieje to nie jest rowny 0!

    private byte[] buffer = new byte[8 * 8]; // bufor na 64 bajty
    void loadRecordId() {
        try {
            // Passing true creates the store if it does not exist yet.
            store = RecordStore.openRecordStore("WarcabyRecord", true);
        } catch (RecordStoreException ex) {
        }
        if (store == null) {
            return;
        }
        try {
            recordId = 0;   // domyslnie ustaw ze rekordu nie ma
            RecordEnumeration re = store.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {   //sprawdzaj po kolei elementy
                int candidate = re.nextRecordId();
                // The size is checked before getRecord so a longer record is never copied into the
                // 64-byte buffer. Only a 64-byte record starting with 3 counts as the save; other
                // records are skipped.
                if (store.getRecordSize(candidate) == 64 && store.getRecord(candidate, buffer, 0) == buffer.length && buffer[0] == 3) {
                    recordId = candidate;   // ustaw ze juz istnieje
                    return;
                }
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        // jesli nie znalazles ustawiciel rekorda to recordId zostaje = 0
    }


    /**
     * Data is stored as given; it is found again later only if it is 64 bytes with 3 in the first
     * byte. If the store never opened, the failure is caught here and nothing is saved.
     */
    public void saveRecord(byte[]data) {
        try {
            // Zero stands for no record, since RMS record ids start at 1.
            if (recordId == 0) {
                recordId = store.addRecord(data, 0, data.length); // dopisz
                System.out.println("Nowy rekord");
            } else {
                store.setRecord(recordId, data, 0, data.length);   // nadpisz po id
                System.out.println("Dopisalem dane");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("RecordStoreException");
        }
    }
    /**
     * Returns the shared buffer itself, so a later read or lookup overwrites the returned bytes.
     * Null means no matching record or a store error.
     */
    public byte[] readRecord() {
        boolean exist = false;
        if (store == null) {
            return null;
        }
        try {
            // Resetting here means a following save overwrites the record found now, or adds a new
            // one if none matched.
            recordId = 0;   // domyslnie ustaw ze rekordu nie ma
            RecordEnumeration re = store.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {   //sprawdzaj po kolei elementy
                int candidate = re.nextRecordId();
                if (store.getRecordSize(candidate) == 64 && store.getRecord(candidate, buffer, 0) == buffer.length && buffer[0] == 3) {
                    recordId = candidate;   // ustaw ze juz istnieje
                    exist = true;
                    break;
                }
            }
        } catch (RecordStoreException ex) {
          ex.printStackTrace();
          return null;
        }
        // jesli nie znalazles ustawiciel rekorda to recordId zostaje = 0
        if (exist)
            return (buffer);
        else
            {return null;}
    }
    void closeStore() {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException ex1) {
            ex1.printStackTrace();
        }
    }
}
