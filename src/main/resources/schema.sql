CREATE TABLE IF NOT EXISTS sys_user (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(50) UNIQUE,
    password VARCHAR(100),
    nickname VARCHAR(50),
    role VARCHAR(20),
    status INT DEFAULT 1
);
CREATE TABLE IF NOT EXISTS address (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id INT,
    receiver_name VARCHAR(50),
    receiver_phone VARCHAR(20),
    detail_address VARCHAR(255),
    is_default INT
);
CREATE TABLE IF NOT EXISTS cart (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT,
    product_id BIGINT,
    quantity INT
);
CREATE TABLE IF NOT EXISTS category (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(50),
    status INT DEFAULT 1
);
CREATE TABLE IF NOT EXISTS product (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    category_id BIGINT,
    name VARCHAR(100),
    price DECIMAL(10, 2),
    main_image VARCHAR(255),
    status INT DEFAULT 1
);
CREATE TABLE IF NOT EXISTS order_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_no VARCHAR(32),
    user_id BIGINT,
    status VARCHAR(20),
    receiver_name VARCHAR(50),
    receiver_phone VARCHAR(20),
    receiver_address VARCHAR(255),
    total_amount DECIMAL(10, 2),
    create_time DATETIME,
    pay_time DATETIME,
    ship_time DATETIME
);
CREATE TABLE IF NOT EXISTS order_item (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    order_id BIGINT,
    product_id BIGINT,
    product_name VARCHAR(100),
    product_image VARCHAR(255),
    price DECIMAL(10, 2),
    quantity INT,
    subtotal DECIMAL(10, 2)
);
-- The two accounts: admin / admin123 and user / user123 (BCrypt hashes), added only when missing.
INSERT IGNORE INTO sys_user (username, password, nickname, role) VALUES
    ('admin', '$2a$10$KhjunHD9efLkFFZ9NlouuO9qhlCvPYrDef9vGvLu13d47uPPBS1Ge', '管理员', 'ADMIN'),
    ('user', '$2a$10$sgpKIFbdVRB6Uqb6fwemleIbyzUZuZsIeykJe5GEu7prdlbpB0pP2', '用户', 'USER');
