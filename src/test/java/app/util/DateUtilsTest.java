package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Date;
import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void indexDatesParseInEachFormTheServiceSends() throws Exception {
        Date noon = DateUtils.parseIsoDate("2024-03-01T12:00:00Z");
        assertEquals("2024-03-01T12:00:00Z", DateUtils.formatIsoDate(noon));
        assertEquals(noon.getTime() + 250, DateUtils.parseDateOrDefault("2024-03-01T12:00:00.250Z", null).getTime());
        assertEquals(noon, DateUtils.parseDateOrDefault("2024-03-01T14:00:00+0200", null));
        Date fallback = new Date(0);
        assertSame(fallback, DateUtils.parseDateOrDefault("not a date", fallback));
        assertSame(fallback, DateUtils.parseDateOrDefault(null, fallback));
    }
}
