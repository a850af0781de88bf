package com.daltevex.license;

import static org.junit.Assert.assertEquals;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel.State;

import org.junit.Test;

public class SimpleLicenseModelTest {

    private static State verify(String username, String key) {
        return new SimpleLicenseModel(ApplicationModelFactory.TREEMAP_V3, username, key).verify();
    }

    @Test
    public void refusesEveryKeyItCannotVerify() {
        String wellFormed = "0123456789ABCDEF0123456789ABCDEF012";
        assertEquals(State.EmptyKey, verify("user", ""));
        assertEquals(State.EmptyKey, verify("user", null));
        assertEquals(State.InvalidLength, verify("user", "ABCDE-12345"));
        assertEquals(State.EmptyUsername, verify("", wellFormed));
        assertEquals(State.InvalidKey, verify("user", wellFormed));
    }
}
