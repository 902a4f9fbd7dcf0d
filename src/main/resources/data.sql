-- Seed data, run at every start after the schema update; each insert skips rows already there.

-- One permission per authority that an @PreAuthorize names.
INSERT INTO sys_permissions (name, sort_order)
SELECT v.name, v.sort_order FROM (VALUES
    ('option-list', 1),
    ('option-get', 2),
    ('option-add', 3),
    ('option-edit', 4),
    ('option-delete', 5),
    ('key-generate', 6),
    ('merchant-list', 7),
    ('merchant-get', 8),
    ('merchant-add', 9),
    ('merchant-edit', 10),
    ('merchant-reset-password', 11),
    ('merchant-change-status', 12),
    ('merchant-api', 13),
    ('merchant-tps', 14),
    ('account-quota-add', 15),
    ('approve-account-quota', 16),
    ('reject-account-quota', 17),
    ('change-quota-vmg', 18),
    ('approve-change-quota-vmg', 19),
    ('reject-change-quota-vmg', 20),
    ('quota-his-vmg', 21),
    ('request-balance-change', 22),
    ('request-balance-change-create', 23),
    ('request-balance-change-approve', 24),
    ('request-balance-change-reject', 25),
    ('request-balance-change-vmg', 26),
    ('request-balance-change-vmg-create', 27),
    ('request-balance-change-vmg-approve', 28),
    ('request-balance-change-vmg-reject', 29),
    ('transaction-customer', 30),
    ('transaction-his', 31)
) AS v(name, sort_order)
WHERE NOT EXISTS (SELECT 1 FROM sys_permissions p WHERE p.name = v.name);

-- The staff role holds every permission; the merchant default role lists its own transactions.
INSERT INTO sys_roles (name, merchant_default)
SELECT v.name, v.merchant_default FROM (VALUES ('ADMIN', false), ('MERCHANT', true)) AS v(name, merchant_default)
WHERE NOT EXISTS (SELECT 1 FROM sys_roles r WHERE r.name = v.name);

INSERT INTO sys_roles_permissions (role_id, permission_id)
SELECT r.id, p.id FROM sys_roles r JOIN sys_permissions p ON r.name = 'ADMIN' OR p.name = 'transaction-his'
WHERE NOT EXISTS (SELECT 1 FROM sys_roles_permissions rp WHERE rp.role_id = r.id AND rp.permission_id = p.id);

-- Staff user admin, password Admin@123 (BCrypt), channel 0, enabled.
INSERT INTO sys_users (username, password, channel_id, channel_name, status, is_admin_root, is_reset_pass, created_at, created_by)
SELECT 'admin', '$2a$10$CT6Ls9VQ.eHfBFHMIxrd3.5rzjAv9hMSEJBiBHbPa6gtMwJHCUdHK', 0, 'STAFF', 1, false, false, now(), 'system'
WHERE NOT EXISTS (SELECT 1 FROM sys_users u WHERE u.username = 'admin');

INSERT INTO sys_users_roles (user_id, role_id)
SELECT u.id, r.id FROM sys_users u JOIN sys_roles r ON r.name = 'ADMIN'
WHERE u.username = 'admin' AND NOT EXISTS (SELECT 1 FROM sys_users_roles ur WHERE ur.user_id = u.id AND ur.role_id = r.id);
