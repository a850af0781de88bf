package com.daltevex.data.table;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The class's test main: a left outer join of employees to departments, printed as a table. */
public class InMemoryDatabaseTest {

    @Test
    public void mainJoinsEveryEmployeeToItsDepartment() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            InMemoryDatabase.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String table = out.toString("UTF-8").replaceAll(" +", " ");
        assertTrue(table, table.contains(" LastName DepartmentName\n"));
        assertTrue(table, table.contains(" Rafferty Sales\n Jones Engineering\n Steinberg Engineering\n"
                + " Robinson Clerical\n Smith Clerical\n John n.a.\n"));
    }
}
