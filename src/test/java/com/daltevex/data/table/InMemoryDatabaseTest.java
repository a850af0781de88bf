/*
 * Tests InMemoryDatabase in two ways. Its main must print a left outer join, captured by
 * GuardedWindow.printed, in which each employee has a department name or n.a. A join whose key
 * column holds one key twice must throw UnsupportedOperationException on every lookup, not only
 * the first.
 */
package com.daltevex.data.table;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.swing.table.TableModel;

import org.junit.Test;

import com.daltevex.application.treemap.v3.GuardedWindow;

/** The class's test main: a left outer join of employees to departments, printed as a table. */
public class InMemoryDatabaseTest {

    @Test
    public void mainJoinsEveryEmployeeToItsDepartment() throws Exception {
        // Collapsing runs of spaces to one makes the checks independent of the printed column
        // widths.
        String table = GuardedWindow.printed(() -> InMemoryDatabase.main(new String[0])).replaceAll(" +", " ");
        assertTrue(table, table.contains(" LastName DepartmentName\n"));
        assertTrue(table, table.contains(" Rafferty Sales\n Jones Engineering\n Steinberg Engineering\n"
                + " Robinson Clerical\n Smith Clerical\n John n.a.\n"));
    }

    @Test
    public void aRepeatedKeyFailsEveryLookup() {
        // Key 31 appears twice, so a lookup by that key has no single matching row.
        TableModel departments = new RowMajorTableModel(new String[]{"DepartmentID", "DepartmentName"}, new Class[]{Integer.class, String.class},
                new Object[][]{{31, "Sales"}, {31, "Engineering"}});
        TableModel dept = new RowMajorTableModel(new String[]{"LastName", "DepartmentID"}, new Class[]{String.class, Integer.class},
                new Object[][]{{"Rafferty", 31}});
        // The relation pairs column 0 of the first table with column 1 of the second, and the join
        // fetches column 1 of the first table.
        TableModel join = new InMemoryDatabase().leftOuterSemiJoin(dept,
                new InMemoryDatabase.Relation[]{new InMemoryDatabase.Relation(new Column(departments, 0), new Column(dept, 1))}, new Column(departments, 1));
        // Two attempts show that the failure repeats and is not limited to the first access.
        for (int i = 0; i < 2; i++) {
            try {
                fail("lookup " + i + " gave " + join.getValueAt(0, 0));
            } catch (UnsupportedOperationException expected) {
            }
        }
    }
}
