package product.youyou.com.net;

/**
 * Upload categories of image files; the code is the fileTypeCode the server files them under.
 */
public enum ImageFileType {
    /**
     * 合同照片
     */
    YY_CONTRACT_IMG("contract");

    /**
     * This is the string the server files uploads under; renaming the constant does not change it.
     */
    private final String fileTypeCode;

    ImageFileType(String fileTypeCode) {
        this.fileTypeCode = fileTypeCode;
    }

    public String getFileTypeCode() {
        return fileTypeCode;
    }
}
