/*
 * greenDAO session that builds the four telemetry DAO factories from the supplied configs and
 * registers each one under its bean class, so the generic session methods can find them. The
 * entry, detail and item factories are also kept in fields for direct use by the upload code.
 */
package app.telemetry;

import android.database.sqlite.SQLiteDatabase;

import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryComponentFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryDetailFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryEntryFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryItemFactory;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryComponent;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryDetail;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryEntry;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryItem;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public final class TelemetryDaoSession extends AbstractDaoSession {
    public final FMSTelemetryDetailFactory detailFactory;
    public final FMSTelemetryEntryFactory entryFactory;
    public final FMSTelemetryItemFactory itemFactory;

    /**
     * factories must map each of the four factory classes to a DaoConfig. Each config is
     * wrapped in a new one before its factory is built, and the entry, detail and item factories
     * stay reachable through public fields.
     */
    public TelemetryDaoSession(SQLiteDatabase db, IdentityScopeType config, Map factories) {
        super(db);
        DaoConfig entryScope = (DaoConfig) factories.get(FMSTelemetryEntryFactory.class);
        DaoConfig entryProvider = new DaoConfig(entryScope);
        // Each copied config gets an identity scope of the one type passed in, so all four
        // factories use the same caching mode while keeping separate scopes.
        entryProvider.initIdentityScope(config);
        this.entryFactory = new FMSTelemetryEntryFactory(entryProvider, this);
        DaoConfig detailScope = (DaoConfig) factories.get(FMSTelemetryDetailFactory.class);
        DaoConfig detailProvider = new DaoConfig(detailScope);
        detailProvider.initIdentityScope(config);
        this.detailFactory = new FMSTelemetryDetailFactory(detailProvider, this);
        DaoConfig itemScope = (DaoConfig) factories.get(FMSTelemetryItemFactory.class);
        DaoConfig itemProvider = new DaoConfig(itemScope);
        itemProvider.initIdentityScope(config);
        this.itemFactory = new FMSTelemetryItemFactory(itemProvider, this);

        // The component factory is built the same way but kept only in the registration, not in a
        // field.
        DaoConfig componentScope = (DaoConfig) factories.get(FMSTelemetryComponentFactory.class);
        DaoConfig componentProvider = new DaoConfig(componentScope);
        componentProvider.initIdentityScope(config);
        FMSTelemetryComponentFactory componentFactory = new FMSTelemetryComponentFactory(componentProvider, this);
        // Registration links each bean class to its factory, so session calls given a component,
        // item, detail or entry object reach the right DAO.
        registerDao(FMSTelemetryComponent.class, componentFactory);
        registerDao(FMSTelemetryItem.class, this.itemFactory);
        registerDao(FMSTelemetryDetail.class, this.detailFactory);
        registerDao(FMSTelemetryEntry.class, this.entryFactory);
    }
}
