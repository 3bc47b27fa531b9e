package grail.matrixbased;

public class Matrix {
	double[][] theMatrix = null;
	int columnSize=-1;
	int rowSize=-1;
	
	/**
	 * The first index has length column and the second row; getColumnDimension returns the second.
	 */
	public Matrix(int column,int row,double value) {
		columnSize = column;
		rowSize = row;
		theMatrix = new double[column][row];
		for (int i=0;i<column;i++) {
			for (int j=0;j<row;j++) {
				theMatrix[i][j] = value;	
			}
		}
	}

	public int getColumnDimension() {
		return rowSize;
	}
	
	public int getRowDimension() {
		return columnSize;
	}
	
	public double get(int column, int row) {
		return theMatrix[column][row];
	}
	
	/**
	 * Boolean product of two matrices over the first lastNodePosition+1 rows and columns:
	 * a cell becomes 1 if any of its product terms is non-zero, otherwise 0.
	 * Cubic in the number of nodes, so evil for big graphs!
	 */
	public Matrix matrixMultiplication(Matrix left, Matrix right,int lastNodePosition) {
		// Multiplication first						
		Matrix result = new Matrix(lastNodePosition+1,lastNodePosition+1,0.0d);
		
		for (int row=0;row<=lastNodePosition;row++) {
			for (int column=0;column<=lastNodePosition;column++) {
				double res = 0;
				for (int it=0;it<=lastNodePosition;it++) {
					double tempres = left.get(row, it) * right.get(it, column);
					// Any non-zero term, negative ones included, sets the cell to 1, so results
					// hold only 0 or 1.
					if (tempres != 0) {
						res = 1;
					}
				}
				result.set(row,column,res);
			}
		}
	
		// With lastNodePosition 2 and left 5 by 5, the 3 by 3 product fills the top-left of a
		// zeroed 5 by 5 matrix.
		Matrix result2 = new Matrix(left.getColumnDimension(),left.getColumnDimension(),0.0d);
		// Copy the product into a matrix of the full size of the left operand.
		for (int row=0;row<=lastNodePosition;row++) {
			for (int column=0;column<=lastNodePosition;column++) {
				result2.set(row,column,result.get(row, column) );
			}
		}
		
			
		return result2;
	}

	public Matrix plus(Matrix addMatrix) {
		Matrix newMatrix = new Matrix(columnSize,rowSize,0.0d);

		// Walks this matrix's dimensions, so addMatrix must be at least as large.
		for (int i=0;i<columnSize;i++) {
			for (int j=0;j<rowSize;j++) {
					double val1 = theMatrix[i][j];
					double val2 = addMatrix.get(i,j);
					newMatrix.set(i,j,val1+val2);
			}
		}
	
		return newMatrix;
	}
	
	public void set(int column,int row,double value) {
		theMatrix[column][row] = value;
	}
}
