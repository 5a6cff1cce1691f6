/*
 * Checks that flags are read from the session file. It also checks that pointing SessionManager at
 * a missing file resets the cached instance, so both flags then read false.
 */
package snr.keikopos.data

import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import snr.keikopos.sesiUji

class SessionManagerTest {
    @Test
    fun bacaBerkasSesi() {
        sesiUji("multiSelect=true", "tampilkanStokPencarian=true")
        assertTrue(SessionManager.getInstance().getMultiSelect())
        assertTrue(SessionManager.getInstance().getTampilkanStokPencarian())
        sesiUji()
        assertFalse(SessionManager.getInstance().getMultiSelect())
        assertFalse(SessionManager.getInstance().getTampilkanStokPencarian())
    }
}
