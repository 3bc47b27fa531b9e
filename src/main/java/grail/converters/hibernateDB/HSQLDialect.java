package grail.converters.hibernateDB;

/**
 * Hibernate 3.0.5's HSQLDialect for HSQLDB 2: for hbm2ddl.auto=update Hibernate
 * reads the sequences from SYSTEM_SEQUENCES, which HSQLDB 2 keeps in INFORMATION_SCHEMA.
 */
public class HSQLDialect extends org.hibernate.dialect.HSQLDialect {

public String getQuerySequencesString() {
	// Only the sequence_name column is selected, one row per sequence.
	return "select sequence_name from information_schema.system_sequences";
}
}
