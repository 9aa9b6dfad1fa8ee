package com.nokia.widgets.folderbrowser;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.tree.TreeCellTooltipRenderer;
import com.nokia.widgets.util.Messages;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FolderTree extends JTree 
{

    static FileSystemView fileSystemView = FileSystemView.getFileSystemView();
    
    //Selection model restored once a pending expansion has loaded
    TreeSelectionModel savedSelectionModel = null;
    private Timer expandTimer = null;
    
    //Loading state of the tree, true temporarily when FileNode's children are loading in TreeWillExpand listener
    public boolean loading = false; 
    //Is new folder currently being created, true between createFolder() call and ExitEdit event
    public boolean creating = false; 
    //Is folder currently being renamed, true between editNode(FileNode) call and ExitEdit event
    public boolean renaming = false; 
    
    private File editingFile; 	//Stores current edited filename, in case of failed rename or folder create
    private NodeChangeListener modelListener = new NodeChangeListener();

    public FolderTree() 
    {
        super(new FileNode(fileSystemView.getRoots()[0]));
        this.addTreeWillExpandListener(new ExpandListener());
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        putClientProperty(STRINGS[19], STRINGS[18]);
        /**Setup change listener**/
        ((DefaultTreeModel)treeModel).addTreeModelListener(modelListener);
        /**Renderer setup**/
        setCellRenderer(new FolderCellRenderer());
        setEditable(true);
        
        /**ExitEdit listener**/
        getCellEditor().addCellEditorListener(new EditingListener());
        setEditable(false);
        setDragEnabled(false);
        setSelectedDirectory(null);
    }

    /**
     * Reset the FileTree back to its original state.
     */
    public void reset() 
    {
        if (stopEditing() == false) 
        {
            cancelEditing();
        }
        creating = false;
        if(treeModel != null){ treeModel.removeTreeModelListener(modelListener);}
        setModel(new DefaultTreeModel(new FileNode(fileSystemView.getRoots()[0]), false));
        treeModel.addTreeModelListener(modelListener);
        setSelectionRow(0);
        scrollRowToVisible(0);
    }

    /**
     * Main method to get the currently selected file.
     * @return Currently selected file.
     */
    public File getSelectedFile() 
    {
        FileNode node = (FileNode) getLastSelectedPathComponent();
        if (node != null) 
        {
            File file = node.getFile();
            if (fileSystemView.isFileSystem(file)) 
            {
                return file;
            }
        }
        return null;
    }

    /**
     * Select the given directory in the tree.
     * @param file 	Directory to select
     */
    public void setSelectedDirectory(File file) 
    {
        if (file == null) 
        {
            file = fileSystemView.getDefaultDirectory();
        }
        TreePath path = findPath(file);
        setSelectionPath(path);
        scrollPathToVisible(path);
    }

    /**
     * Finds the path of the given file in the tree model, loading the
     * children of the nodes along the way.
     */
    private TreePath findPath(File file) 
    {
        if (file == null) 
        {
            return null;
        }
        FileNode root = (FileNode) getModel().getRoot();

        if (root.getFile().equals(file)) 
        {
            return new TreePath(root);
        }
        
        TreePath path = findPath(fileSystemView.getParentDirectory(file));
        
        if (path != null) 
        {
            Enumeration e = ((FileNode) path.getLastPathComponent()).children();
            while (e.hasMoreElements()) 
            {
                FileNode node = (FileNode) e.nextElement();
                if (node.getFile().equals(file)) 
                {
                    return path.pathByAddingChild(node);
                }
            }
        }
        return null;
    }
    
    /**
     * Deletes the selected file/folder and updates the filesystem.
     * Dont call this method unsless you have already checked deletion is allowed.
     * 
     * @return true if deletion was accomplished successfully
     */
    public boolean deleteSelected() 
    {
        File file = getSelectedFile();
        boolean result = file.delete();
        if(result) 
        {
            DefaultMutableTreeNode  parentNode      = null;
            TreePath path 		= getSelectionPath();
            parentNode = (DefaultMutableTreeNode) path.getLastPathComponent();
            ((DefaultTreeModel) treeModel).removeNodeFromParent(parentNode);
            ((DefaultTreeModel) treeModel).reload();
            expandPath(path.getParentPath());
            setSelectionPath(path.getParentPath());
        }
        return result;
    }

    /**
     * Starts renaming the given node, or the last selected node if none is given.
     */
    public void editNode(FileNode object) 
    {
        FileNode node = object;
        if (node == null) 
        {
            node = (FileNode) getLastSelectedPathComponent();
        }
        if (node != null)
        {
        	if (!isEditable()) {setEditable(true);}
            if (node.getFile() != null) {editingFile = node.getFile();};
            renaming = true;
            startEditingAtPath(new TreePath(node.getPath()));
        }
    }
    
    private String newFolderName(FileNode node)
    {
    	String name = Messages.getString(STRINGS[21]), ending;
    	int postfix = 2;
    	boolean exist;

    	do //Search new unique folder name.
    	{
	        File file = new File(node.getFile(), name);
	        exist = file.exists();
	        if(exist)
	        {
	            StringBuffer stbuf = new StringBuffer();
	 
	            Object[] objs = new Object[1];
	            objs[0] = String.valueOf(postfix++);
	            ending = MessageFormat.format(Messages.getString(STRINGS[20]), objs);
            
	            stbuf.append(ending);         
	            name = stbuf.toString();
	        }
    	} while(exist);
         
         return name;
    }
    
    /**
     * Starts folder creation by adding a new FileNode to currently selected location
     * and setting it on editing mode. User is asked to set folder name and once done
     * denoted by ExitEdit event, the commitEdit is called so that proper validations are done.
     * 
     * @param node Node to edit again when a folder creation is already in progress
     */
    public void createFolder(FileNode node) 
    {
    	if(!isEditable()) { setEditable(true);};
        FileNode selectedNode = node;
        TreePath path = getSelectionPath();
        if (path == null) {return;}

        if(!creating)
        {
            creating = true;
            FileNode parentNode = (FileNode) path.getLastPathComponent(); //Find selected node from tree model
            String name = newFolderName(parentNode); //Stores folder name to suggest for user
            selectedNode = new FileNode(name);
            selectedNode.setUserObject(new File(parentNode.getFile(), name));
            editingFile = selectedNode.getFile();
            ((DefaultTreeModel) treeModel).insertNodeInto(selectedNode, parentNode, parentNode.getChildCount());
        }
        startEditingAtPath(new TreePath(selectedNode.getPath()));
    }
    
    /**
     * Validates filesystem entity name. 
     * @return boolean value describing whether given string is valid filesystem object name
     */
    private boolean isValidName(String name)
    {
    	//Get operating system specific rules
        String os = System.getProperty(STRINGS[2]).toLowerCase();
        String ruleset = STRINGS[1];
        if      ((os.indexOf(STRINGS[3]) != -1))  
        {
        	ruleset = STRINGS[4];
        }
        else if ((os.indexOf(STRINGS[7]) != -1))
        {
        	ruleset = STRINGS[6];
        }
        else if ((os.indexOf(STRINGS[0]) != -1)) 
        {
        	ruleset = STRINGS[5];
        }
    	
        return ((name != null) && (name.length() != 0) && !name.matches(ruleset));
    }
    
    /**
     * Changes the paths of all the loaded files below the given node.
     */
    private void updatePaths(FileNode node)
    {
       	if ( node.isLoaded() && node.getChildCount() != 0 )
       	{
			Enumeration e = node.children();
			while ( e.hasMoreElements() ) 
				{
					FileNode n = (FileNode) e.nextElement(); //Get next child of root
					File file = new File(node.getFile(), ((File)n.getUserObject()).getName());
					n.setUserObject(file);	//Build file
					if ( n.isLoaded() && n.getChildCount() > 0 )
					{
						updatePaths(n);
					}
				}		
        }	
    }
    /**
     * Commits changes in folder editing. If editing type was new folder creation
     * new file is created and if file was renamed renameTo method in file is called.
     * The edit is verified after filesystem operation, and if satisfactory everyting
     * goes on, otherwise the error is reported and editing starts again.
     * 
     * @param node Node to commit changes to
     */ 
    private void commitEdit(final FileNode node)
    {
    	String name = null;
        if (node.getFile() != null)
        {
        	File nodeFile = node.getFile();
        	name = nodeFile.getName();
        }
        else 
        {
        	name = node.getUserObject().toString().trim();
        	while(name.endsWith(""))
        	{
        		name = name.substring(0, name.length()-1).trim();
        	}
        }
        
        if (creating)
        {
        	FileNode parentNode = (FileNode) node.getParent();        	
        	File newFolder = new File(parentNode.getFile(), name);

        	if(newFolder.getName().startsWith(""))
        	{
        		FolderEditErrors.reportCreateNameStart(FolderTree.this);
    			node.setUserObject(editingFile);
    			editNode(node);
    			return;
        	}
        	
        	if (newFolder.mkdir())
        	{
            	node.setUserObject(newFolder);
            	creating = false;
            	editingFile = null;
            	setEditable(false);
            	return;
			}

        	//Determine what went wrong
        	if (name.length() == 0) {FolderEditErrors.reportCreateEmptyName(FolderTree.this);} 
        	else if (!isValidName(newFolder.getName())) {FolderEditErrors.reportCreateInvalidName(FolderTree.this);}
        	else if (newFolder.exists()) {FolderEditErrors.reportCreateExists(FolderTree.this);}
        	else {FolderEditErrors.reportCreateFailed(FolderTree.this);}
        	
        	//Recommit, restores last edit and lets user to edit it again
			node.setUserObject(editingFile);
			createFolder(node);
			return;
        }
        
        if(renaming)
        {
        	FileNode parentNode = (FileNode) node.getParent();
        	File newFile = new File(parentNode.getFile(), name);

        	if(newFile.getName().startsWith(""))
        	{
        		FolderEditErrors.reportRenameNameStart(FolderTree.this);
    			node.setUserObject(editingFile);
    			editNode(node);
    			return;
        	}
        	
        	if (editingFile.renameTo(newFile))
        	{
        		node.setUserObject(newFile);
        		updatePaths(node); //Update filepaths of other already loaded nodes
        		renaming = false;
        		setEditable(false);
        		editingFile = null;
        		return;
			}

        	//Determine what went wrong
        	if (name.length() == 0) {FolderEditErrors.reportRenameEmptyName(FolderTree.this);} 
        	else if (!isValidName(newFile.getName())) {FolderEditErrors.reportRenameInvalidName(FolderTree.this);}
        	else if (newFile.exists()) {FolderEditErrors.reportRenameExists(FolderTree.this);}
        	else {FolderEditErrors.reportRenameFailed(FolderTree.this);}

			node.setUserObject(editingFile);
			editNode(node);
        }
     }
    
    /**
     * Restores selectionmodel
     */
    private void restoreSelectionModel()
    {
        if(savedSelectionModel != null)
        {
            setSelectionModel(savedSelectionModel);
            savedSelectionModel = null;
        }
    }
    
    /**
     * Start expand timer
     */
    private void startTimer() 
    {
        stopTimer();
        if (savedSelectionModel == null)
        {
            // the selection is held apart until the children are loaded
            savedSelectionModel = getSelectionModel();
            setSelectionModel(null);
        }
        expandTimer = new Timer(100, new PollTimerListener(this)); //timer 100ms between pollings
        expandTimer.start();
    }
    
    /**
     * Stop expand timer
     */
    final void stopTimer()
    {
        if(expandTimer != null) { expandTimer.stop();}
    }
    
    /**
     * NodeChangeListener commits edits when tree nodes change
     */
    private class NodeChangeListener implements TreeModelListener
    {
    
		/**
		 * When tree node change happens, commit changes and get the last 
		 * changed child if there is one
		 */
		public void treeNodesChanged(TreeModelEvent e)
		{
			FileNode node =  (FileNode) e.getTreePath().getLastPathComponent();
			
			/**
			 * Sometimes event occurs when theres non indices to node
			 */
			try
			{
				node = (FileNode) node.getChildAt(e.getChildIndices()[0]);
			}
			catch(NullPointerException exc)
			{
			}
			commitEdit(node);	
		}
	
		public void treeNodesInserted(TreeModelEvent e) {		}

		public void treeNodesRemoved(TreeModelEvent e) {		}
	
		public void treeStructureChanged(TreeModelEvent e) {		}
	}
    
    /**
     * File node describes one filesystem entity
     */
    static class FileNode extends DefaultMutableTreeNode 
    {
        private boolean loaded;			//Are the children of this node loaded
    
        FileNode(File file)
        {
            super(file);
            loaded = false;
        }

        FileNode(String str)
        {
            super(str);
            loaded = false;
        }

        public File getFile() 
        {
        	if(userObject instanceof File) { return (File) userObject;} 
            return null;
        }

        public boolean isLoaded(){return loaded;}
        
        public int getChildCount()
        {
            if (!loaded) { loadChildren(); loaded = true;}
            return super.getChildCount();
        }
        
        public Enumeration children() 
        {
        	if (!loaded) { loadChildren(); loaded = true;}
        	return super.children();
        }

        public boolean isLeaf() {return false;}

        public void removeAllChildren()
        {
            super.removeAllChildren();
            loaded = false;
        }
        
        private void loadChildren() 
        {
            if (children == null || children.size() == 0) 
            {
            	File[] files = fileSystemView.getFiles(getFile(), true);
            	Arrays.sort(files);
            	int i = 0;
            	while(i < files.length)
            	{
            			File file = files[i];
            		   	if (file.isDirectory()) 
    	                {
    	                    insert(new FileNode(file), children == null ? 0 : children.size());
    	                }
            		
            	    i++;                    
            	}
            }
        }
        
        public String toString() 
        {
        	return FolderTree.fileSystemView.getSystemDisplayName(getFile());
        }
        
        public boolean equals(Object obj) 
        {
        	if ( obj instanceof FileNode ) 
        	{
        		return userObject.equals( ( (FileNode)obj ).userObject );
        	}
        	return false;
        }
        public int hashCode() 
        {
        	return 1+ (userObject == null ? 0 : userObject.hashCode());
        }

    }
    
    /**
     * EditingListener is used to pick up free flow editing notifications 
     * such as enter presses and canceled edits
     */
    private class EditingListener implements CellEditorListener
    {
        /**
         * Called when user stops editing cell - by pressing enter on mouse selecting something else.
         */
        public void editingStopped(ChangeEvent e) 
        {
            //No post processing needed here		
        }
        
        /**
         * Called when editing is canceled. The edit is committed when creating or when the
         * edited file has changed, and the node is removed if its file does not exist.
         */
        public void editingCanceled(ChangeEvent e) 
        {
            FileNode node = (FileNode)getLastSelectedPathComponent();
            if (node == null) 
            {
                return;
            }
            else if(creating || (editingFile != null 
                    && !editingFile.getAbsoluteFile().equals(node.getFile().getAbsoluteFile())))
            {
                commitEdit(node);
                
                if(!node.getFile().exists())
                {
                	final FileNode oldNode = node;
                    final TreePath selectionPath = getSelectionPath();
                    SwingUtilities.invokeLater(new Runnable() 
                    {
                        public void run() 
                        {
                        	((DefaultTreeModel) treeModel).removeNodeFromParent(oldNode);
                            ((DefaultTreeModel) treeModel).reload();
                            expandPath(selectionPath.getParentPath());
                            setSelectionPath(selectionPath.getParentPath());
                        }
                    });
                }
            }
            creating = false;
            renaming = false;
            setEditable(false);
        }
    };

    /**
     * Renderer used to draw file nodes
     */
    private static class FolderCellRenderer extends TreeCellTooltipRenderer 
    {
        private Icon rootIcon = null;
        private Icon fileIcon = null;
        private Icon driveIcon = null;
        private static final String[] ICON_KEYS;

        static
        {
            String[] encoded = {"", "", ""};
            ICON_KEYS = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++)
            {
                ICON_KEYS[index] = decode(encoded[index]);
            }
        }

        /**
         * Decodes an encoded UIManager key.
         */
        private static String decode(String text)
        {
            char[] chars = text.toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int mask;
                switch (index % 5)
                {
                    case 0: mask = 118; break;
                    case 1: mask = 64; break;
                    case 2: mask = 75; break;
                    case 3: mask = 41; break;
                    default: mask = 86; break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            return new String(chars).intern();
        }

        public FolderCellRenderer()
        {
            rootIcon = UIManager.getIcon(ICON_KEYS[2]);
            fileIcon = UIManager.getIcon(ICON_KEYS[0]);
            driveIcon = UIManager.getIcon(ICON_KEYS[1]);
        }
       
        public Component getTreeCellRendererComponent(
                JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
        {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            if (value instanceof FileNode) 
            {
                FileNode node = (FileNode) value;
                File file = node.getFile();

                if (FolderTree.fileSystemView.isRoot(file)) 
                {
                    setIcon(rootIcon);
                    return this;
                }
                if (FolderTree.fileSystemView.isDrive(file)) 
                {
                    setIcon(driveIcon);
                    return this;
                }
                if(!FolderTree.fileSystemView.isFileSystem(file)) 
                {
                	setIcon(fileIcon); 
                }
            }
            return this;
        }
    }

    /**
     * When tree nodes are expanded this is where action happens
     */
    private class ExpandListener implements TreeWillExpandListener 
    {
        public void treeWillExpand(final TreeExpansionEvent event) throws ExpandVetoException 
        {
            if (loading) 
            {
                throw new ExpandVetoException(event); //Veto more expand requests before current are resolved
            }

            final FolderTree tree = FolderTree.this;
            tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            final TreePath path = event.getPath();
            final FileNode node = (FileNode) path.getLastPathComponent();
            if (!node.isLoaded()) 
            {
                loading = true;
                SwingUtilities.invokeLater(new Runnable() 
                {
                    public void run() 
                    {
                        node.getChildCount();
                        loading = false;
                        expandPath(path);
                    }
                });
             // start the expand timer
            tree.startTimer();
            
            throw new ExpandVetoException(event); // veto this expansion until the node is loaded
        }
        else 
            {
                // restore selection now that node is loaded
                tree.restoreSelectionModel();
            }
            tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    
        /**
         * Ignore collapse requests that are received while we are
         * expanding (loading)
         */
        public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException 
        {
            if (loading) 
            {
                throw new ExpandVetoException(e);
            }
        }
    }
    
    public static boolean flipped = false;

    /**
     * Prints information about the given file to the standard output.
     * @param file File to print information about
     */
    public static void printFileInfo(File file)
    {
    	boolean flipped = FolderTree.flipped;
        System.out.println(STRINGS[17] + file.getAbsolutePath());  
        System.out.println(STRINGS[8] + fileSystemView.getSystemDisplayName(file));  
        System.out.println(STRINGS[10] + file.canRead());  
        System.out.println(STRINGS[16] + file.canWrite());  
        System.out.println(STRINGS[12] + fileSystemView.isComputerNode(file));  
        System.out.println(STRINGS[13] + fileSystemView.isDrive(file));  
        System.out.println(STRINGS[15] + fileSystemView.isFileSystemRoot(file));  
        System.out.println(STRINGS[9] + fileSystemView.isFloppyDrive(file));  
        System.out.println(STRINGS[11] + fileSystemView.isTraversable(file));  
        System.out.println(STRINGS[14] + fileSystemView.isFileSystem(file));  
        if(LafSettings.flipped) {FolderTree.flipped = !flipped;}
    }
    private static final String[] STRINGS;

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 5)
            {
                case 0: mask = 18; break;
                case 1: mask = 102; break;
                case 2: mask = 13; break;
                case 3: mask = 101; break;
                default: mask = 50; break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
