package com.daltevex.data.table;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.daltevex.application.treemap.v3.GuardedWindow;

/** The class's test main: a left outer join of employees to departments, printed as a table. */
public class InMemoryDatabaseTest {

    @Test
    public void mainJoinsEveryEmployeeToItsDepartment() throws Exception {
        String table = GuardedWindow.printed(() -> InMemoryDatabase.main(new String[0])).replaceAll(" +", " ");
        assertTrue(table, table.contains(" LastName DepartmentName\n"));
        assertTrue(table, table.contains(" Rafferty Sales\n Jones Engineering\n Steinberg Engineering\n"
                + " Robinson Clerical\n Smith Clerical\n John n.a.\n"));
    }
}
