/*
 * Exercises the library's SQLite layer under Robolectric: the source order that
 * Utils.getBLEPassword uses across the whitelist and unassigned-device tables, the per-error-type
 * counts that SqLiteQCInfoModel.getErrorCountList returns, and saving an assigned device into a
 * database file left at version 26. setUp runs SDKInsigma.init with the Robolectric application
 * before each test.
 */
package com.zendeto.androidlelibrary.sqlite;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zendeto.androidlelibrary.config.DefaultPassword;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.init.SDKInsigma;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SQLiteHelperTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SDKInsigma.init(context);
    }

    @Test
    public void blePasswordComesFromWhitelistThenUnassignedThenDefault() {
        // Each MAC is saved in only one table, so each lookup shows which source answered; the
        // third MAC is saved in neither and falls back to the default password.
        SqLiteUnassignedDeviceModel unassigned = new SqLiteUnassignedDeviceModel();
        unassigned.setMacAddress("1C:CA:E3:20:00:02");
        unassigned.setDefaultPassword("unassigned-pw");
        unassigned.save(context);
        SqLiteWhiteListDeviceModel whiteListed = new SqLiteWhiteListDeviceModel();
        whiteListed.setMacAddress("1C:CA:E3:20:00:01");
        whiteListed.setDefaultPassword("whitelist-pw");
        whiteListed.save(context);

        assertEquals("whitelist-pw", Utils.getBLEPassword(context, "1C:CA:E3:20:00:01", null));
        assertEquals("unassigned-pw", Utils.getBLEPassword(context, "1C:CA:E3:20:00:02", null));
        assertEquals(DefaultPassword.PWD_DEFAULT.getPassword(), Utils.getBLEPassword(context, "1C:CA:E3:20:00:03", null));
        // A password passed in by the caller wins even for a whitelisted MAC.
        assertEquals("given", Utils.getBLEPassword(context, "1C:CA:E3:20:00:01", "given"));
    }

    @Test
    public void qcOverviewCountsRecordsPerErrorTypeOfADate() {
        // On the queried date there are three records of type 0 and one of type 3; a further
        // type-3 record on another date must be left out, so the expected counts are 3 and 1, not
        // 3 and 2.
        int[] errorTypes = {0, 0, 3, 0};
        for (int errorType : errorTypes) {
            SqLiteQCInfoModel qc = new SqLiteQCInfoModel();
            qc.setDate("2026-12-18");
            qc.setErrorType(errorType);
            qc.save(context);
        }
        SqLiteQCInfoModel other = new SqLiteQCInfoModel();
        other.setDate("2026-12-17");
        other.setErrorType(3);
        other.save(context);

        // Per the assertions, each row takes its count from the first column and its status from
        // ErrorType, and the type-0 row comes first.
        List<FrigoQCOverviewChildModel> rows = new SqLiteQCInfoModel().getErrorCountList(context,
                "SELECT COUNT(Id), ErrorType from QCInformation where QCDate = '2026-12-18' Group By ErrorType");

        assertEquals(2, rows.size());
        assertEquals(0, rows.get(0).getStatus());
        assertEquals(3, rows.get(0).getCount());
        assertEquals(3, rows.get(1).getStatus());
        assertEquals(1, rows.get(1).getCount());
    }

    @Test
    public void associationIsStoredAfterUpgradeFromVersion26() {
        // A database from version 26, before the AssignedDevice table existed
        SQLiteHelper.onDestroy();
        // An empty file is created under the helper's own database name with its version set to
        // 26, so the save below has to open and upgrade an old database.
        File file = context.getDatabasePath(SQLiteHelper.DATABASE_NAME);
        // The databases directory may not exist yet in a fresh application directory.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.setVersion(26);
        old.close();

        SqLiteAssignedDeviceModel association = new SqLiteAssignedDeviceModel();
        association.setCoolerId("CSN0001");
        association.setMacAddress("1C:CA:E3:20:00:01");
        association.setClientId(7);
        association.save(context);

        // Exactly one row must come back, with the cooler id and client id as they were saved.
        List<SqLiteAssignedDeviceModel> stored = new SqLiteAssignedDeviceModel().list(context);
        assertEquals(1, stored.size());
        assertEquals("CSN0001", stored.get(0).getCoolerId());
        assertEquals(7, stored.get(0).getClientId());
    }
}
