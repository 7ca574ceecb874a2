package app.telemetry;

import app.config.DatabaseConfig;
import app.di.FactoryProvider;

import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryComponentFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryDetailFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryEntryFactory;
import com.zalnolin.fmslib.analytics.telemetry.FMSTelemetryItemFactory;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryComponent;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryDetail;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryEntry;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryItem;

import de.greenrobot.dao.c_2;

import java.util.Map;

public final class TelemetryDaoSession extends c_2 {
    public final FMSTelemetryDetailFactory detailFactory;
    public final FMSTelemetryEntryFactory entryFactory;
    public final FMSTelemetryItemFactory itemFactory;

    /**
     * factories must map each of the four factory classes to a FactoryProvider. Each provider is
     * wrapped in a new one before its factory is built, and the entry, detail and item factories
     * stay reachable through public fields.
     */
    public TelemetryDaoSession(DatabaseConfig config, Map factories) {
        FactoryProvider entryScope = (FactoryProvider) factories.get(FMSTelemetryEntryFactory.class);
        FactoryProvider entryProvider = new FactoryProvider(entryScope);
        entryProvider.initScope(config);
        this.entryFactory = new FMSTelemetryEntryFactory(entryProvider, this);
        FactoryProvider detailScope = (FactoryProvider) factories.get(FMSTelemetryDetailFactory.class);
        FactoryProvider detailProvider = new FactoryProvider(detailScope);
        entryProvider.initScope(config);
        this.detailFactory = new FMSTelemetryDetailFactory(detailProvider, this);
        FactoryProvider itemScope = (FactoryProvider) factories.get(FMSTelemetryItemFactory.class);
        FactoryProvider itemProvider = new FactoryProvider(itemScope);
        entryProvider.initScope(config);
        this.itemFactory = new FMSTelemetryItemFactory(itemProvider, this);

        FactoryProvider componentScope = (FactoryProvider) factories.get(FMSTelemetryComponentFactory.class);
        FactoryProvider componentProvider = new FactoryProvider(componentScope);
        entryProvider.initScope(config);
        FMSTelemetryComponentFactory componentFactory = new FMSTelemetryComponentFactory(componentProvider, this);
        // The component factory has no field and is reachable only through this registration. Each
        // factory is put under the bean class it builds.
        this.a.put(FMSTelemetryComponent.class, componentFactory);
        this.a.put(FMSTelemetryItem.class, this.itemFactory);
        this.a.put(FMSTelemetryDetail.class, this.detailFactory);
        this.a.put(FMSTelemetryEntry.class, this.entryFactory);
    }
}
