package com.jaldaren.app.solar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.solar.SolarPosition;

import com.jaldaren.app.util.Checks;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/** The sun-position rules the orientation screen rests on. */
public class SunMathTest {

    private static Calendar havana(int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("America/Havana"));
        c.clear();
        c.set(2024, month, day, hour, minute);
        return c;
    }

    @Test
    public void equinoxNoonSunIsSouthAtNinetyMinusLatitude() {
        // 20 March 2024, Havana on daylight time (UTC-4): solar noon at 82.35° W is near 13:37.
        SolarPosition noon = Checks.sunPosition(23.13, -82.35, havana(Calendar.MARCH, 20, 13, 37));
        assertEquals(180.0, noon.azimuth, 3.0);
        assertEquals(90.0 - 23.13, noon.elevation, 1.0);
    }

    @Test
    public void morningSunIsEastAndNightSunIsBelowTheHorizon() {
        SolarPosition morning = Checks.sunPosition(23.13, -82.35, havana(Calendar.JUNE, 21, 9, 0));
        assertTrue(morning.azimuth > 45 && morning.azimuth < 135);
        assertTrue(morning.elevation > 0);
        assertTrue(Checks.sunPosition(23.13, -82.35, havana(Calendar.JUNE, 21, 23, 0)).elevation < 0);
        assertEquals("Este", Checks.compassDirection(morning.azimuth, morning.elevation));
    }

    @Test
    public void declinationAnglesAndDirections() {
        assertEquals(23.45, Checks.solarDeclination(172), 0.1);
        assertEquals(0.0, Checks.solarDeclination(81), 0.5);
        assertEquals(350.0, Checks.normalizeAngle(-10.0), 1e-9);
        assertEquals("Norte", Checks.compassDirection(350.0, null));
        assertEquals("Suroeste", Checks.compassDirection(225.0, null));
    }
}
