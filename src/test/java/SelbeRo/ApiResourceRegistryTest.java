package SelbeRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ApiResourceRegistryTest {

    @Test
    void pinterestServiceHoldsItsRowsAndTitles() throws Exception {
        // The pinterest registry must carry the same rows as the default one, with exactly one key
        // per row.
        ApiResourceRegistry registry = ApiResourceRegistry.forService("pinterest");
        assertEquals(ApiResourceRegistry.getDefault().getRows(), registry.getRows());
        assertEquals(registry.getRows().size(), registry.getKeys().length);
        assertEquals("Boards", registry.lookup("boards"));
        // Service names match regardless of case.
        assertTrue(ApiResourceRegistry.hasService("PinTerest"));
        assertFalse(registry.hasKey("Nothing"));
    }

    @Test
    void unknownServiceIsEmpty() throws Exception {
        ApiResourceRegistry registry = ApiResourceRegistry.forService("Other");
        assertTrue(registry.getRows().isEmpty());
    }
}
