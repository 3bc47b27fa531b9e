package grail.converters.hibernateDB;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * A Helper class with static methods for database communication
 * 
 *
 */
public class HibernateDBUtil {
      /**
       * One factory is shared by all threads. If it fails in the static block, the class cannot be
       * used.
       */
      private static SessionFactory sessionFactory;
   /**
    * Each thread holds at most one open session.
    */
   private static final ThreadLocal session;
   /**
    * Counts open sessions across all threads, and every change to it happens inside synchronized
    * methods.
    */
   private static int openSessionsCounter;
   
   static {
           try {
               sessionFactory = new Configuration().configure().buildSessionFactory();
           } catch (Throwable ex) {
               System.err.println("Initial SessionFactory creation failed. " + ex);
               throw new ExceptionInInitializerError(ex);
           }
       session = new ThreadLocal();
       openSessionsCounter = 0;
   }

   /**
    * Returns a session instance from the session factory.
    * 
    * @return the session instance
    * @throws HibernateErrorException
    */
   public static synchronized Session currentSession()
       throws HibernateErrorException {
       try {
           Object current = session.get();
           if(current == null) {
               current = sessionFactory.openSession();
               session.set(current);
               openSessionsCounter++;
               // More than one open session means some thread has not called closeSession.
               if(HibernateDBUtil.openSessionsCounter > 1)
                   System.out.println("[HibernateDBUtil] WARNING: Now " + openSessionsCounter + " sessions open! Forgot to close session before starting new thread?");
           }
           return (Session)current;
       }
       catch(HibernateException he) {
           throw new HibernateErrorException(he);
       }
   }

   
   /**
    * Refreshes the session factory
    * (used for attempting to restore a connection to a database server)
    */
   public static synchronized void resetSessionFactory() {
       try {
               // Sessions already bound to threads stay on the old factory until they are closed.
               sessionFactory = new Configuration().configure().buildSessionFactory();
           } catch (Throwable ex) {
                   System.err.println("Initial SessionFactory creation failed. " + ex);
               throw new ExceptionInInitializerError(ex);
           }
   }

   /**
    * Closes the current session
    */
   public static synchronized void closeSession() {
       // Calling it when no session is open does nothing. The counter only drops when a session is
       // really closed.
       Session s = (Session)session.get();
       if(s != null) {
           s.close();
           openSessionsCounter--;
       }
       session.set(null);
   }

   /**
    * Tries to connect to the database server and then closes the session
    * 
    * @throws HibernateErrorException
    */
   public static synchronized void initSession()
       throws HibernateErrorException {
       try {
           currentSession();
       }
       catch(HibernateException he) {
           throw new HibernateErrorException(he);
       }
       finally {
           // The session is always closed, so this only checks that one can be opened.
           closeSession();
       }
   }

   /**
    * probes the database connection. If no connection could be
    * established, a hibernate reset is performed in further attempts;
    * however, unsuccesful attempts to connect to the database result
    * in a HibernateErrorException being thrown.
    * @throws HibernateErrorException
    */
   public static synchronized void probeDB()
       throws HibernateErrorException {
       try {
           // Any Throwable, errors included, leads to one factory reset and a single retry. The
           // session is closed on every path.
           getProjectNamesFromDB(false);
       }
       catch(Throwable ex) {
           // The failed session is unbound first, so the retry opens one from the new factory.
           closeSession();
           resetSessionFactory();
           try {
               getProjectNamesFromDB(false);
           }
           catch(HibernateErrorException hee) {
               throw hee;
           }
           catch(HibernateException he) {
               throw new HibernateErrorException(he);
           }
           finally {
               closeSession();
           }
       }
       finally {
           closeSession();
       }
   }

   /**
    * returns a sorted list of strings representing the names of all projects found
    * in the database. If the function is called with true as parameter, then
    * the number of graphs registered in each project is also included.
    * @param includeNumberOfGraphs whether the number of graphs should be included in the List
    * @return the sorted project names
    * @throws HibernateErrorException
    */
   public static String[] getProjectNamesFromDB(boolean includeNumberOfGraphs)
       throws HibernateErrorException {
       try {
           Session session = currentSession();
           List projects = session.createQuery("from DBProject as p").list();
           // The array has one slot per project. The sort is by plain string order, so with counts
           // a name reads like "Alpha (3)".
           String projectNames[] = new String[projects.size()];
           int i = 0;
           for(Iterator it = projects.iterator(); it.hasNext();) {
               DBProject project = (DBProject)it.next();
               if(includeNumberOfGraphs)
                   projectNames[i] = project.getProjectName() + " (" + project.getGraphSet().size() + ")";
               else
                   projectNames[i] = project.getProjectName();
               i++;
           }

           Arrays.sort(projectNames);
           return projectNames;
       }
       catch(HibernateException he) {
           throw new HibernateErrorException(he);
       }
   }

   
   /**
    * Returns the instance of the selected project existing in the database
    * @param selProjName the project's name
    * @return the instance of the selected project existing in the database
    * @throws HibernateErrorException
    */
   public static DBProject getProjectFromDB(String selProjName)
       throws HibernateErrorException {
       if(selProjName == null)
           throw new IllegalArgumentException("The non-null argument selProjNames was null");
       try {
           Session session = currentSession();
           // uniqueResult gives null for an unknown name. Several matches throw a
           // HibernateException, which is wrapped.
           DBProject project = (DBProject)session.createQuery("from DBProject as p where p.projectName = ?").setString(0, selProjName).uniqueResult();
           return project;
       }
       catch(HibernateException he) {
           throw new HibernateErrorException(he);
       }
   }
   
   /**
    * Returns the DBProject instances associated with the given names
    * @param selProjNames the selected projects' names
    * @return the DBProject instances associated with the given names
    * @throws HibernateErrorException
    */
   public static List getProjectsFromDB(Object selProjNames[])
       throws HibernateErrorException {
       if(selProjNames == null)
           throw new IllegalArgumentException("The non-null argument selProjNames was null");
       List selProjects = new ArrayList();
       try {
           Session session = currentSession();
           for(int i = 0; i < selProjNames.length; i++) {
               String current = selProjNames[i].toString();
               // strip the trailing " (n)" graph count
               current = current.substring(0, current.lastIndexOf(' '));
               DBProject project = (DBProject)session.createQuery("from DBProject as p where p.projectName = ?").setString(0, current).uniqueResult();
               if(project != null)
                   selProjects.add(project);
           }

           return selProjects;
       }
       catch(HibernateException he) {
           throw new HibernateErrorException(he);
       }
   }

   
   /**
    * Returns the DBProject instance associated with the given graph's id.
    * 
    * @param graphID the graph's id
    * @return the DBProject instance associated with the given graph's id
    * @throws HibernateErrorException
    */
   public static DBProject getGraphProjectFromDB(Long graphID)
       throws HibernateErrorException {
       if(graphID == null)
           throw new IllegalArgumentException("The non-null argument graphID was null");
       try {
           Session session = currentSession();
           // The graph's project is read by native SQL from the PROJECT_ID column of db_graphs.
           Long projectId = (Long)session.createSQLQuery("SELECT graph.PROJECT_ID as pid from db_graphs as graph where graph.GRAPH_ID = ?").addScalar("pid", Hibernate.LONG).setLong(0, graphID.longValue()).uniqueResult();
           DBProject project = (DBProject)session.get(DBProject.class, projectId);
           return project;
       }
       catch(HibernateException he) {
           throw new HibernateErrorException(he);
       }
   }

   /**
    * creates a dialog with a suitable error message for a given exception
    * @param ex
    * @param gui
    */
   public static void showErrorDialog(Throwable ex, Component gui) {
       System.out.println(ex.getMessage());
       ex.printStackTrace();
       String err_msg = "Hibernate database error";
       // The message is appended only when it is non-null and non-empty.
       if(ex.getMessage() != null && !ex.getMessage().equals(""))
           err_msg = err_msg + ":\n" + ex.getMessage();
       JOptionPane.showMessageDialog(gui, err_msg, "DATABASE ERROR", JOptionPane.ERROR_MESSAGE);
   }
}
